/*
 * Stand-in for Vitamio's MediaController: the controls overlay (lock and screen-size buttons of
 * mediacontroller.xml), laid over the video by VideoView.setMediaController.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.vov.vitamio.R;
import io.vov.vitamio.videoview.OnLockedListner;

public class MediaController extends FrameLayout {
	private static final int sDefaultTimeout = 3000;
	private boolean mLocked;
	private OnLockedListner mLockedListner;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public MediaController(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.mediacontroller, this);
		findViewById(R.id.mediacontroller_lock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLocked = true;
				hide();
				if (mLockedListner != null) {
					mLockedListner.onMediaPlayerLocked();
				}
			}
		});
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		removeCallbacks(mHide);
		postDelayed(mHide, sDefaultTimeout);
	}

	public void hide() {
		removeCallbacks(mHide);
		setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public boolean isLocked() {
		return mLocked;
	}

	public void setUnlocked() {
		mLocked = false;
	}

	public void setControlLockedListner(OnLockedListner listner) {
		mLockedListner = listner;
	}
}
