/*
 * Serializable record of one video's name, path, parent and subtitle path; it has no setters, so
 * values never change after construction.
 */
package com.bramenex.videoplayerhd.entity;

import java.io.Serializable;

public class VideoFile implements Serializable {
    private static final long serialVersionUID = -2980522678911439204L;
    private String mPath;
    private String mName;
    private String mParent;
    private String mSubTitlePath;

    /**
     * Argument order is name, path, parent, subtitle path, which differs from the field
     * declaration order, so callers must match it.
     */
    public VideoFile(String inName, String inPath, String inParent, String subTitleStrPath) {
        mName = inName;
        mPath = inPath;
        mParent  = inParent;
        mSubTitlePath = subTitleStrPath;
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    public String getParent() {
        return mParent;
    }

    public String getSubTitlePath() {
        return mSubTitlePath;
    }
}
