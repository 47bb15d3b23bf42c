/*
 * Shows one PictureAd as a full-screen, focusable popup with the ad view centred in a transparent
 * frame. Tapping the ad first dismisses the popup, then passes the ad's click_url to
 * Util.startDownload; an empty or null URL only closes it. The caller still has to show the popup.
 */
package com.selnenia.adsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class PictureAdPopupWndow extends PopupWindow {

    private Context mContext;

    public PictureAdPopupWndow(Context context, PictureAd ad) {
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input, such as the back key, while it is shown.
        setFocusable(true);

        FrameLayout layout = new FrameLayout(context);
        final PictureAdView adView = new PictureAdView(context);
        adView.setPictureAd(ad);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        adView.setLayoutParams(lp);

        layout.addView(adView);

        adView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
                // The ad is read back from the view at click time rather than from the constructor
                // argument.
                handleClick(adView.getPictureAd());
            }
        });

        setContentView(layout);

        update();
    }

    private void handleClick(PictureAd pictureAd) {
        String url = pictureAd.click_url;
        if (!TextUtils.isEmpty(url)) {
            Util.startDownload(mContext, url);
        }
    }
}
