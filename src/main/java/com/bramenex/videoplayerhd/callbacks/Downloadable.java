/*
 * Contract for objects that supply a URL and accept a bitmap.
 */
package com.bramenex.videoplayerhd.callbacks;

import android.graphics.Bitmap;

public interface Downloadable {
    public void setBitmap(String filePath, Bitmap aBmp);
    public String getUrl();
}
