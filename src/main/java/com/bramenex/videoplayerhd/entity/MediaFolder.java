/*
 * Holds a named group of video files and treats folders with the same name, ignoring case, as
 * equal, giving them the same hash so they match in lists and hash-based collections.
 */
package com.bramenex.videoplayerhd.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaFolder implements Serializable {
    private ArrayList<VideoFile> mVideoList;
    private String mVideoFolderName;
    private static final long serialVersionUID = 4358418737660057342L;

    public MediaFolder(String folderName, ArrayList<VideoFile> videoList) {
        mVideoFolderName = folderName;
        mVideoList = videoList;
    }

    public ArrayList<VideoFile> getVideoList() {
        return mVideoList;
    }

    public String getVideoFolderName() {
        return mVideoFolderName;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaFolder) {
            MediaFolder tmpFolder = (MediaFolder) o;
            if (tmpFolder.getVideoFolderName() != null && mVideoFolderName != null) {
                if (tmpFolder.getVideoFolderName().equalsIgnoreCase(mVideoFolderName)) {
                    return true;
                }
            }
        }
        // When either name is null or the names differ, equality falls back to Object identity.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // the same case folding as equalsIgnoreCase, so equal folders hash alike
        int hash = 0;
        if (mVideoFolderName != null) {
            for (int i = 0; i < mVideoFolderName.length(); i++) {
                // For example, "Ab" gives 31 * 97 + 98 = 3105, the same as "aB"; a null name
                // hashes to 0.
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(mVideoFolderName.charAt(i)));
            }
        }
        return hash;
    }

}
