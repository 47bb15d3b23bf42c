// Stand-in for Yixia's com.yixia.vparser.model.Video: the video that VParser found in a page.
package com.yixia.vparser.model;

public class Video {
    public String videoUri;
}
