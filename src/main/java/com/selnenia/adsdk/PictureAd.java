/*
 * Plain data pairing an ad image with the url its click leads to.
 */
package com.selnenia.adsdk;

import android.graphics.Bitmap;

public class PictureAd {
    public String click_url;
    public Bitmap picture;
}
