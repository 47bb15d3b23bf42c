/*
 * An ImageView that shows a PictureAd's bitmap and keeps the ad, which can be read back through
 * getPictureAd.
 */
package com.selnenia.adsdk;

import android.content.Context;
import android.widget.ImageView;

public class PictureAdView extends ImageView {
    private PictureAd mPictureAd;

    public PictureAdView(Context context) {
        super(context);
    }

    public void setPictureAd(PictureAd ad) {
        mPictureAd = ad;
        setImageBitmap(ad.picture);
    }

    public PictureAd getPictureAd() {
        return mPictureAd;
    }
}
