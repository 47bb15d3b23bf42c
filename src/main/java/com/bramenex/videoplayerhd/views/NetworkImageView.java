/*
 * An ImageView that remembers the url its picture should come from and accepts a delivered bitmap
 * only when it was produced for that url.
 */
package com.bramenex.videoplayerhd.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bramenex.videoplayerhd.callbacks.Downloadable;

public class NetworkImageView extends ImageView implements Downloadable {
    private String mUrl;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String inUrl) {
        mUrl = inUrl;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setBitmap(String filePath, Bitmap aBmp) {
        // A delivery for an earlier or null url is dropped rather than shown.
        if (null != filePath && filePath.equals(mUrl)) {
            setImageBitmap(aBmp);
        }
    }
}
