/*
 * Plays one video in a full-screen Vitamio video view chosen by the launching intent, and adds
 * touch gestures, a lock overlay, subtitles and interstitial ads around it. onCreate resolves the
 * source path (with request headers for some URL forms) and decides whether seeking is allowed. It
 * then installs player listeners that hide the buffering indicator, show subtitles, report errors
 * and, on completion, advance through a static folder list given earlier to setFolderMediaList.
 * onTouchEvent records the finger's start on down and sends vertical moves to volume or brightness
 * and horizontal moves to seeking; mTouchAction holds each gesture to one kind of action. onPause
 * saves the position and stops playback, and onResume seeks back and restarts.
 */
package com.bramenex.videoplayerhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.bramenex.videoplayerhd.entity.VideoFile;
import com.bramenex.videoplayerhd.mediautils.MediaUtility;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.videoview.OnLockedListner;
import io.vov.vitamio.videoview.SettingsUtlity;
import io.vov.vitamio.videoview.URLObj;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class VideoPlayer extends Activity implements AdListener, OnLockedListner {

	public static final String SUB_TITLE = "sub_title";

	/**
	 * Set when the first prepare starts an ad fetch, so later prepares (such as the next folder
	 * video) do not fetch again.
	 */
	protected boolean mIsAdLoaded;

	/**
	 * Static, so it is shared by every instance; setFolderMediaList fills it and onDestroy clears
	 * it.
	 */
	private static ArrayList<VideoFile> mAllFolderVideos;

	/**
	 * Index of the playing item in mAllFolderVideos; it is read from the intent only when the path
	 * comes from the intent data, and -1 turns off auto-advance.
	 */
	private int mCurItemPosition;

	private String path = "";

	private String mSubTitlePath;

	private VideoView mVideoView;

	private View mUnlockBtn;

	private BitmapDrawable mBritnessImg;

	private TextView mInfo;

	private BitmapDrawable mVolumeImg;

	private Animation mInfoAnimation;

	private Animation mUnlockAnimation;

	private int mVideoLayout;

	private AdView mBottomAdView;

	private AdView mTopAdView;

	private InterstitialAd mInterstitialAd;

	protected TextView mSubtitleView;

	private MediaController mMediaController;

	private int mAudioMax;

	private boolean mIsSeekable;

	private View mProgressIndicator;

	private boolean mIsFirstBrightnessGesture;

	private AlertDialog mAlert;

	/**
	 * Playback position in ms saved by onPause, applied once by onResume and then reset to 0.
	 */
	private long mPosition;

	/**
	 * False between onPause and onResume; createDialog checks it so no dialog is built while
	 * paused.
	 */
	private boolean mIsRunning;

	/**
	 * Shorter screen side in pixels, set on the first touch; a swipe of this length changes volume
	 * by mAudioMax.
	 */
	private int mSurfaceYDisplayRange;

	/**
	 * With mTouchY, the raw screen point where the current gesture went down; every move is
	 * measured from it.
	 */
	private float mTouchX;

	private float mTouchY;

	/**
	 * Stream volume captured at ACTION_DOWN; volume changes are applied to it, not to the current
	 * volume, so the swipe distance maps to an absolute level.
	 */
	private float mVol;

	/**
	 * Action claimed by the current gesture, reset to TOUCH_NONE on ACTION_DOWN; once set, the
	 * do*Touch methods for other actions return early.
	 */
	private int mTouchAction;

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_VOLUME = 1;
	private static final int TOUCH_BRIGHTNESS = 2;
	private static final int TOUCH_SEEK = 3;

	private AudioManager mAudioManager;

	/**
	 * When false, vertical swipes on either half of the screen change volume.
	 */
	private boolean mEnableBrightnessGesture;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// When the native libraries are not ready, onCreate returns before any view or field is
		// set up.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.videoview);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mSubtitleView = (TextView) findViewById(R.id.subtitle_view);
		// SET LAYOUT
		mVideoLayout = 1;
		mIsFirstBrightnessGesture = true;
		// set overlays
		mInfo = (TextView) findViewById(R.id.player_overlay_info);
		mUnlockBtn = findViewById(R.id.unlock_btn);
		mIsRunning = true;
		mEnableBrightnessGesture = true;

		// set the overlay action animations
		mInfoAnimation = AnimationUtils.loadAnimation(this, com.bramenex.videoplayerhd.free.R.anim.fade_out);
		mUnlockAnimation = AnimationUtils.loadAnimation(this, com.bramenex.videoplayerhd.free.R.anim.fade_out2);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager != null) {
			mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		Intent intent = getIntent();
		// The data_url extra wins; otherwise the intent data URI is used, and only then is
		// cur_item_position read, defaulting to -1.
		String inPath = intent.getStringExtra("data_url");
		if (inPath == null) {
			inPath = intent.getData().toString();
			mCurItemPosition = intent.getIntExtra("cur_item_position", -1);
		}
		// MMSH-prefixed paths are cleaned and checked before being parsed into a URL with headers;
		// "t=" paths are parsed directly; any other path is trimmed and used as is.
		if (inPath.startsWith("MMSH")) {
			URLObj urlObj = SettingsUtlity.getUrlObj(SettingsUtlity.isProperVideoUrl(SettingsUtlity.clearUrl(inPath)));
			mVideoView.setVideoHeaders(urlObj.getHeaders());
			mVideoView.setVideoPath(urlObj.getUrl());
		} else if (inPath.trim().startsWith("t=")) {
			URLObj urlObj = SettingsUtlity.getUrlObj(inPath);
			mVideoView.setVideoHeaders(urlObj.getHeaders());
			mVideoView.setVideoPath(urlObj.getUrl());
		} else {
			mVideoView.setVideoPath(inPath.trim());
		}
		// Reset to true first because setSeekable can only turn it off.
		mIsSeekable = true;
		setSeekable(inPath);

		mProgressIndicator = findViewById(R.id.progessindicator);
		mMediaController = new MediaController(this);
		mVideoView.setMediaController(mMediaController);
		mVideoView.requestFocus();

		mMediaController.setControlLockedListner(this);
		// Only read here; the subtitle source is attached in onPrepared below.
		mSubTitlePath = getIntent().getStringExtra(SUB_TITLE);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Subtitles are shown only when a path exists and the setting allows it; the ad
				// fetch runs at most once per activity and only when isAppGenuine returns false.
				mp.setPlaybackSpeed(1.0f);
				if (mSubTitlePath != null && SettingsActivity.isSubTitleShow(VideoPlayer.this)) {
					mSubtitleView.setVisibility(View.VISIBLE);
					mVideoView.addTimedTextSource(mSubTitlePath);
					mVideoView.setTimedTextShown(true);
				}
				if (mProgressIndicator != null) {
					mProgressIndicator.setVisibility(View.GONE);
				}

				if (!mIsAdLoaded && !SettingsActivity.isAppGenuine(VideoPlayer.this)) {
					mIsAdLoaded = true;
					startFetchIntertialAd();
				}
			}
		});

		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Indicator is hidden while playing or when more than 90 percent is buffered; for
				// example, a paused player at 50 percent shows it.
				if (mp.isPlaying() || percent > 90) {
					if (mProgressIndicator != null && mProgressIndicator.getVisibility() != View.GONE) {
						mProgressIndicator.setVisibility(View.GONE);
					}
				} else {
					if (mProgressIndicator != null && mProgressIndicator.getVisibility() != View.VISIBLE) {
						mProgressIndicator.setVisibility(View.VISIBLE);
					}
				}
			}

		});

		mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
			@Override
			public void onTimedText(String text) {
				mSubtitleView.setText(text);
			}

			@Override
			public void onTimedTextUpdate(byte[] pixels, int width, int height) {
			}
		});

		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
				// Any info event hides the indicator; returning false leaves the view's own
				// handling in place.
				if (mProgressIndicator != null && mProgressIndicator.getVisibility() != View.GONE) {
					mProgressIndicator.setVisibility(View.GONE);
				}
				return false;
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The message depends on connectivity; returning true marks the error handled, and
				// both dialog exits finish the activity.
				if (SettingsUtlity.isOnline(VideoPlayer.this)) {
					createDialog("Cannot play video", "Sorry, this video cannot be played.");
				} else {
					createDialog("NO Network", "Please check your network");
				}
				return true;
			}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer inMediaPlayer) {
				// With no next folder item, a ready interstitial is shown (closing it finishes via
				// onDismissScreen); otherwise, or if showing throws, the activity finishes.
				if (!handleNextVideo()) {
					try {
						if (mInterstitialAd != null && mInterstitialAd.isReady()) {
							mInterstitialAd.show();
						} else {
							finish();
						}
					} catch (Exception e) {
						finish();
					}
				}
			}
		});

		mUnlockBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlocks the controller, flashes UNLOCKED and hides the unlock button at once
				// without animation.
				if (mMediaController != null) {
					mMediaController.setUnlocked();
					showInfo("UNLOCKED", 1000, 0);
					showLocked(true);
				}
			}
		});

	}

	/**
	 * Advances only when a valid index has a following item; for example, index 2 in a list of 3
	 * returns false. mSubTitlePath is updated so onPrepared attaches the new file's subtitles, and
	 * any exception is swallowed and reported as false, sending completion to the ad-or-finish
	 * path.
	 */
	protected boolean handleNextVideo() {
		try {
			if (mCurItemPosition > -1 && mAllFolderVideos != null && (mCurItemPosition + 1) < mAllFolderVideos.size()) {
				mCurItemPosition++;
				VideoFile videoFile = mAllFolderVideos.get(mCurItemPosition);
				mSubTitlePath = videoFile.getSubTitlePath();
				mVideoView.setVideoPath(videoFile.getPath());
				mVideoView.start();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Builds and loads an interstitial with this activity as its listener; any failure is
	 * swallowed, and callers check for null and readiness before showing.
	 */
	protected void startFetchIntertialAd() {
		try {
			mInterstitialAd = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
			// Set the AdListener.
			mInterstitialAd.setAdListener(this);
			AdRequest adRequest = new AdRequest();
			adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
			adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
			mInterstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Streaming schemes and HLS playlists are marked not seekable; the prefix checks are
	 * case-sensitive, while the m3u8 suffix check ignores case.
	 */
	private void setSeekable(String inPath) {
		if (inPath != null) {
			if ((inPath.startsWith("rtsp") || inPath.startsWith("rtmp") || inPath.startsWith("MMSH")
					|| inPath.startsWith("mmsh") || inPath.startsWith("mms") || inPath.toLowerCase().endsWith("m3u8"))) {
				mIsSeekable = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static list keeps a later launch from reusing it unless setFolderMediaList
		// is called again.
		mAudioManager = null;
		mAllFolderVideos = null;
		if (mAlert != null) {
			mAlert.dismiss();
		}
		// Detaches this activity from the controller's lock callback before dropping the
		// controller.
		if (mMediaController != null) {
			mMediaController.setControlLockedListner(null);
			mMediaController = null;
		}
	}

	private void createDialog(String inNoNetworkTitle, String inMessage) {
		// No dialog while paused; both the Ok button and cancelling finish the activity.
		if (!mIsRunning) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(inNoNetworkTitle).setMessage(inMessage).setCancelable(true)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		mAlert = builder.create();
		mAlert.show();
	}

	@Override
	protected void onResume() {

		// Seeks before starting, only for a seekable source with a saved position, and clears the
		// position so it is applied once.
		if (mPosition > 0 && mVideoView != null && mIsSeekable) {
			mVideoView.seekTo(mPosition);
			mPosition = 0;
		}
		super.onResume();
		mIsRunning = true;
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		if (mVideoView != null) {
			// The position must be read before stopPlayback so onResume can return to it.
			mPosition = mVideoView.getCurrentPosition();
			mVideoView.stopPlayback();
		}
		super.onPause();
		mIsRunning = false;
	}

	/**
	 * show the overlay information
	 */
	private void showOverlay() {
		if (this.mMediaController != null && !mMediaController.isShowing()) {
			mMediaController.show();
		}
	}

	/**
	 * show the overlay information with desired text
	 */
	private void showInfo(String text, int duration, int inResId) {
		// Shows text with an optional left icon (0 means none), cancels any running animation and
		// restarts the fade-out; the view is then set INVISIBLE so it stays hidden once the fade
		// ends.
		mInfo.setVisibility(View.VISIBLE);
		mInfo.setText(text);
		mInfo.setCompoundDrawablesWithIntrinsicBounds(inResId, 0, 0, 0);
		Animation anim = mInfo.getAnimation();
		if (anim != null) {
			anim.cancel();
		}
		mInfoAnimation.reset();
		mInfo.startAnimation(mInfoAnimation);
		mInfo.setVisibility(View.INVISIBLE);
	}

	private void doVolumeTouch(float y_changed) {
		if ((mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_VOLUME)) {
			return;
		}

		// Swiping up gives a negative y_changed and a positive delta; for example, range 1080, max
		// 15, y_changed -540 gives delta 7, so mVol 5 becomes 12, clamped to 0..15. The action is
		// claimed only once delta is non-zero.
		final int delta = -(int) ((y_changed / mSurfaceYDisplayRange) * mAudioMax);
		final int vol = (int) Math.min(Math.max(mVol + delta, 0), mAudioMax);
		if (delta != 0) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			mTouchAction = TOUCH_VOLUME;
			showInfo("\u00a0" + Integer.toString(vol), 1000, R.drawable.supreme_volume);
		}
	}

	private void initBrightnessTouch() {
		float brightnesstemp = 0.01f;
		// Initialize the layoutParams screen brightness
		try {
			// Seeds the window brightness from the system 0–255 setting scaled to 0–1, keeping
			// 0.01 if the setting is missing; this runs once per activity.
			brightnesstemp = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
		} catch (Settings.SettingNotFoundException e) {
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightnesstemp;
		getWindow().setAttributes(lp);
		mIsFirstBrightnessGesture = false;
	}

	private void doBrightnessTouch(float y_changed) {
		if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS) {
			return;
		}

		if (mIsFirstBrightnessGesture) {
			initBrightnessTouch();
		}

		mTouchAction = TOUCH_BRIGHTNESS;
		// Set delta, scaled to the gesture height
		float delta = -y_changed / mSurfaceYDisplayRange * 0.07f;

		// Estimate and adjust Brightness
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = Math.min(Math.max(lp.screenBrightness + delta, 0.01f), 1f);
		getWindow().setAttributes(lp);

		// Brightness is shown on a 0–15 scale; 1.0 shows 15.
		showInfo("\u00a0" + Math.round(lp.screenBrightness * 15), 1000, R.drawable.supreme_brightness);
	}

	private void doSeekTouch(float coef, float gesturesize, boolean seek) {
		// No seek action if coef > 0.5
		if (coef > 0.5 || Math.abs(gesturesize) < 1.00f) {
			return;
		}

		if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK) {
			return;
		}
		mTouchAction = TOUCH_SEEK;

		// During a move only the controller and a preview are shown; the actual seek happens on
		// ACTION_UP when seeking is allowed.
		if (!seek) {
			showOverlay();
		}

		long length = mVideoView.getDuration();
		long time = mVideoView.getCurrentPosition();

		// Size of the jump: grows with the fourth power of the gesture length
		// (in cm), 600000 ms at 8 cm, plus 3000 ms
		int jump = (int) (Math.signum(gesturesize) * (600000 * Math.pow((gesturesize / 8), 4) + 3000));

		// Adjust the jump
		if ((jump > 0) && ((time + jump) > length)) {
			// Keeps the target inside 0..length; for example, at time 10000 a jump of -40500 (a 4
			// cm left swipe: 600000 × 0.5^4 + 3000) becomes -10000.
			jump = (int) (length - time);
		}
		if ((jump < 0) && ((time + jump) < 0)) {
			jump = (int) -time;
		}

		// Jump !
		if (seek && mIsSeekable) {
			mVideoView.seekTo(time + jump);
		}

		showInfo(String.format("%s [%s%s]", MediaUtility.millisToString(time + jump), (jump >= 0) ? "+" : "",
				MediaUtility.millisToString(jump)), 1000, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the controller is locked, touches only flash the unlock button and are consumed.
		if (mMediaController != null && mMediaController.isLocked()) {
			showLocked(false);
			return true;
		}
		DisplayMetrics screen = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screen);

		if (mSurfaceYDisplayRange == 0) {
			mSurfaceYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);
		}

		float y_changed = event.getRawY() - mTouchY;
		float x_changed = event.getRawX() - mTouchX;
		// A zero x_changed makes coef infinite, so the move counts as vertical; xgesturesize
		// converts pixels to cm through the screen's horizontal dpi.
		float coef = Math.abs(y_changed / x_changed);
		float xgesturesize = ((x_changed) / screen.xdpi) * 2.54f;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchY = event.getRawY();
			mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mTouchAction = TOUCH_NONE;
			mTouchX = event.getRawX();
			break;

		case MotionEvent.ACTION_MOVE:
			// Mostly vertical gesture
			if (coef > 2.0) {
				// Volume (Up or Down - Right side)
				if (!mEnableBrightnessGesture || mTouchX > (screen.widthPixels / 2))
					doVolumeTouch(y_changed);

				// Brightness (Up or Down - Left side)
				if (mEnableBrightnessGesture && mTouchX < (screen.widthPixels / 2))
					doBrightnessTouch(y_changed);
			}
			// Seek (Right or Left move)
			doSeekTouch(coef, xgesturesize, false);
			break;

		case MotionEvent.ACTION_UP:
			// Seek (Right or Left move)
			doSeekTouch(coef, xgesturesize, true);
			break;

		default:
			break;
		}
		// Reports the event as handled only once the gesture has claimed an action.
		return mTouchAction != TOUCH_NONE;
	}

	/**
	 * show the overlay for unlock
	 */
	private void showLocked(boolean inNoAnim) {
		// Either way the button ends INVISIBLE, so it is visible only while the fade animation
		// runs.
		if (!inNoAnim) {
			mUnlockBtn.setVisibility(View.VISIBLE);
			Animation anim = mUnlockBtn.getAnimation();
			if (anim != null) {
				anim.cancel();
			}
			mUnlockAnimation.reset();
			mUnlockBtn.startAnimation(mUnlockAnimation);
		}
		mUnlockBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onMediaPlayerLocked() {
		// Called by the controller when the user locks it.
		showInfo("LOCKED", 1000, 0);
		showLocked(false);
	}

	@Override
	public void onDismissScreen(Ad ad) {
		// Closing the interstitial ends the activity, as completion and back would have.
		finish();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {

	}

	@Override
	public void onBackPressed() {
		// A ready interstitial takes the first back press, and its dismissal finishes the
		// activity; otherwise, or if showing throws, back acts normally.
		try {
			if (mInterstitialAd != null && mInterstitialAd.isReady()) {
				mInterstitialAd.show();
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			super.onBackPressed();
		}
	}

	/**
	 * Must be called before the activity starts for auto-advance to work; the list is held
	 * statically, not copied.
	 */
	public static void setFolderMediaList(ArrayList<VideoFile> allFolderVideos) {
		mAllFolderVideos = allFolderVideos;
	}

	public void changeLayout(View view) {
		ImageButton v = (ImageButton) view;
		// Cycles 1→2→3→0→1; the view passed in must be an ImageButton, and the chosen index is
		// passed to setVideoLayout with 0 as its second argument.
		mVideoLayout++;
		if (mVideoLayout == 4)
			mVideoLayout = 0;

		switch (mVideoLayout) {
		case 0:
			mVideoLayout = 0;
			showInfo("100%", 1000, 0);
			v.setImageResource(R.drawable.mediacontroller_sreen_size_100);
			break;
		case 1:
			mVideoLayout = 1;
			showInfo("FIT SCREEN", 1000, 0);
			v.setImageResource(R.drawable.mediacontroller_screen_fit);
			break;
		case 2:
			mVideoLayout = 2;
			showInfo("STRETCH", 1000, 0);
			v.setImageResource(R.drawable.mediacontroller_screen_size);
			break;
		case 3:
			mVideoLayout = 3;
			showInfo("CROP", 1000, 0);
			v.setImageResource(R.drawable.mediacontroller_sreen_size_crop);
			break;
		}
		mVideoView.setVideoLayout(mVideoLayout, 0);
	}

}
