/*
 * Builds a tappable "Apps" entry button by stacking an arrow image, a circular count badge and a
 * centred white label in one frame. Callers push a number in with setNewCount, which stores it and
 * shows or hides the badge. A tap hands that stored number to AdSdk.gotoAppList, then zeroes both
 * the badge and the SDK's mNewAppCount so the two stay in step. alert starts an endless blink on
 * the arrow only.
 */
package com.selnenia.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class AppEntryPointView extends FrameLayout {
    private ImageView mArrow;
    private TextView mNumber;
    /**
     * Last value given to setNewCount; the click handler forwards it to the app list.
     */
    private int mCount;

    public AppEntryPointView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mArrow = new ImageView(getContext());
        mArrow.setImageResource(R.drawable.com_selnenia_adsdk_app_entry);
        mNumber = new TextView(getContext());
        mNumber.setTextSize(12);
        mNumber.setTextColor(Color.WHITE);
        mNumber.setGravity(Gravity.CENTER);
        mNumber.setBackgroundResource(R.drawable.com_selnenia_adsdk_circle);
        // The badge stays hidden until a positive count arrives.
        mNumber.setVisibility(View.INVISIBLE);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AdSdk.gotoAppList(getContext(), mCount);
                // The count is passed on before it is reset, so the list receives the old value.
                setNewCount(0);
                AdSdk.getInstance().mNewAppCount = 0;
            }
        });
        addView(mArrow);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(mNumber, lp);
        TextView word = new TextView(getContext());
        word.setText("Apps");
        word.setTextColor(Color.WHITE);
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setNewCount(int count) {
        mCount = count;
        // Zero or negative hides the badge, but mCount still keeps the value given, e.g. -1.
        if (count <= 0) {
            mNumber.setVisibility(View.INVISIBLE);
        } else {
            mNumber.setVisibility(View.VISIBLE);
            mNumber.setText(Integer.toString(count));
        }
    }

    public int getNewCount() {
        return mCount;
    }

    public void alert() {
        // Fades from opaque to transparent in 1000 ms, then reverses, so each blink lasts 2 s and
        // repeats forever.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        mArrow.setAnimation(animation);
        animation.start();
    }

    public void shake() {
    }
}
