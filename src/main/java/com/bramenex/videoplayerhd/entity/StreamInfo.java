/*
 * Serializable value holding a stream's numeric id, display name and URL, all set at construction
 * and individually replaceable through setters.
 */
package com.bramenex.videoplayerhd.entity;

import java.io.Serializable;

public class StreamInfo implements Serializable {

    /**
     * Fixed so serialized instances stay compatible while the class shape stays the same.
     */
    private static final long serialVersionUID = -148750817893288061L;
    private int mId;
    private String mName;
    private String mUrl;

    public StreamInfo(int inStreamId, String inStreamName, String inStreamUrl) {
        mId = inStreamId;
        mName = inStreamName;
        mUrl = inStreamUrl;
    }

    public int getId() {
        return mId;
    }

    public void setId(int inId) {
        mId = inId;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setName(String inName) {
        mName = inName;
    }

    public void setUrl(String inUrl) {
        mUrl = inUrl;
    }
}
