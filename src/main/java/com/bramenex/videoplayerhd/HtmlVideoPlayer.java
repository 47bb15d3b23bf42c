/*
 * Plays one video in a Vitamio VideoView, taking the source from the "data_url" extra or else the
 * intent data. Sources starting with "MMSH" or "t=" are split by SettingsUtlity into a URL plus
 * headers and played at once. Any other non-empty string is treated as a web page: VParser
 * resolves it on a background task, and the result is played, opened in a browser, or reported in
 * a dialog. Drags on the activity change music volume (right half), window brightness (left half)
 * or position (horizontal), and mTouchAction lets one gesture own each press. mIsRunning, toggled
 * by onResume and onPause, gates dialogs and holds a resolved URI in mPendingUri until the
 * activity resumes.
 */
package com.bramenex.videoplayerhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.google.ads.InterstitialAd;
import com.bramenex.videoplayerhd.mediautils.MediaUtility;
import com.yixia.vparser.VParser;
import com.yixia.vparser.model.Video;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.videoview.OnLockedListner;
import io.vov.vitamio.videoview.SettingsUtlity;
import io.vov.vitamio.videoview.URLObj;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

/**
 * The MediaController calls onMediaPlayerLocked through OnLockedListner when the user locks the
 * controls.
 */
public class HtmlVideoPlayer extends Activity implements AdListener,
		OnLockedListner {

	private VideoView mVideoView;
	private TextView mInfo;
	private Animation mInfoAnimation;
	private Animation mUnlockAnimation;
	private AudioManager mAudioManager;
	private int mAudioMax;
	private AlertDialog mAlert;
	private View mProgressIndicator;
	private VParser mVParser;
	private View mUnlockBtn;
	private MediaController mMediaController;
	/**
	 * URI resolved while the activity was paused; onResume plays it and clears it.
	 */
	private String mPendingUri;

	private boolean mIsFirstBrightnessGesture;
	private boolean mIsSeekable;
	/**
	 * True from onResume to onPause; async callbacks check it before setting a path or showing a
	 * dialog.
	 */
	private boolean mIsRunning;
	private boolean mEnableBrightnessGesture;

	/**
	 * Owner of the current press: reset to TOUCH_NONE on ACTION_DOWN, then claimed by the first
	 * gesture that acts, so a press that started as volume cannot turn into brightness or seek.
	 */
	private int mTouchAction;
	/**
	 * Pixel length of a full-scale vertical drag, set lazily to the shorter screen side; 0 means
	 * not yet computed.
	 */
	private int mSurfaceYDisplayRange;
	private float mTouchX, mTouchY;
	/**
	 * Music volume captured at ACTION_DOWN; each move applies its delta to this start value rather
	 * than adding up steps.
	 */
	private float mVol;
	/**
	 * Layout index 0 to 3 cycled by changeLayout; starts at 1, which changeLayout labels "FIT
	 * SCREEN".
	 */
	private int mVideoLayout;

	private InterstitialAd mInterstitialAd;
	/**
	 * Set on the first prepare so a later prepare does not request a second interstitial.
	 */
	protected boolean mIsAdLoaded;

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_VOLUME = 1;
	private static final int TOUCH_BRIGHTNESS = 2;
	private static final int TOUCH_SEEK = 3;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Setup stops here when the Vitamio check fails, leaving every view field unassigned.
		if (!LibsChecker.checkVitamioLibs(this))
			return;

		setContentView(R.layout.videoview);
		mVideoView = (VideoView) findViewById(R.id.surface_view);

		mVParser = new VParser(this);
		mVideoLayout = 1;
		mIsFirstBrightnessGesture = true;
		mInfo = (TextView) findViewById(R.id.player_overlay_info);
		mUnlockBtn = findViewById(R.id.unlock_btn);
		mIsRunning = true;
		mEnableBrightnessGesture = true;
		mInfoAnimation = AnimationUtils.loadAnimation(this, com.bramenex.videoplayerhd.free.R.anim.fade_out);
		mUnlockAnimation = AnimationUtils.loadAnimation(this, com.bramenex.videoplayerhd.free.R.anim.fade_out2);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager != null) {
			mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		// Source priority: the "data_url" extra, then the intent data as a string, else an empty
		// string, which later leads to finish().
		Intent intent = getIntent();
		String inPath = intent.getStringExtra("data_url");

		if (inPath == null) {
			Uri intentData = intent.getData();
			if (intentData != null) {
				inPath = intent.getData().toString();
			} else {
				inPath = "";
			}
		}

		// The case-sensitive "MMSH" test runs on the untrimmed path; the URL is cleaned and
		// checked before headers and URL are split out.
		if (inPath.startsWith("MMSH")) {
			String url = SettingsUtlity.clearUrl(inPath);
			url = SettingsUtlity.isProperVideoUrl(url);
			URLObj urlObj = SettingsUtlity.getUrlObj(url);
			mVideoView.setVideoHeaders(urlObj.getHeaders());
			mVideoView.setVideoPath(urlObj.getUrl());
		} else {
			String path = inPath.trim();
			// The "t=" test uses the trimmed path, but getUrlObj receives the untrimmed inPath.
			if (path.startsWith("t=")) {
				URLObj urlObj = SettingsUtlity.getUrlObj(inPath);
				mVideoView.setVideoHeaders(urlObj.getHeaders());
				mVideoView.setVideoPath(urlObj.getUrl());
			} else {
				if (TextUtils.isEmpty(path)) {
					finish();
					return;
				}
				// Nothing is playing yet; onPostExecute of the fetch sets the path later.
				startHtmlVideoFetch(path);
			}
		}

		mIsSeekable = true;
		setSeekable(inPath);
		mProgressIndicator = findViewById(R.id.progessindicator);

		mMediaController = new MediaController(this);

		mVideoView.setMediaController(mMediaController);
		mVideoView.requestFocus();

		mMediaController.setControlLockedListner(this);

		mVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Playback speed is forced to normal, the spinner hidden, and on the first
						// prepare of an unlicensed build the interstitial starts loading.
						mp.setPlaybackSpeed(1.0f);
						if (mProgressIndicator != null) {
							mProgressIndicator.setVisibility(View.GONE);
						}

						/**
						 * SHOW ADD ONLY IF ITS NOT LICENSED VERSION
						 */
						if (!mIsAdLoaded
								&& !SettingsActivity
										.isAppGenuine(HtmlVideoPlayer.this)) {
							mIsAdLoaded = true;
							startFetchIntertialAd();
						}
					}
				});

		mVideoView
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {

						// Spinner hides while playing or once over 90% is buffered; paused at 40%
						// shows it. Visibility is only written when it differs.
						if (mp.isPlaying() || percent > 90) {
							if (mProgressIndicator != null) {
								if (mProgressIndicator.getVisibility() != View.GONE) {
									mProgressIndicator.setVisibility(View.GONE);
								}
							}
						} else {
							if (mProgressIndicator != null) {
								if (mProgressIndicator.getVisibility() != View.VISIBLE) {
									mProgressIndicator
											.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});

		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Any info event hides the spinner; returning false reports the event as not
				// handled.
				if (mProgressIndicator != null) {
					if (mProgressIndicator.getVisibility() != View.GONE) {
						mProgressIndicator.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The message depends on connectivity; both dialogs finish the activity when
				// closed, and returning true marks the error as handled.
				if (SettingsUtlity.isOnline(HtmlVideoPlayer.this)) {
					createDialog("Cannot play video",
							"Sorry, this video cannot be played.");
				}else{
					createDialog("NO Network", "Please check your network");
				}
				return true;
			}
		});

		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// A ready interstitial is shown and onDismissScreen finishes later;
						// otherwise, or if show throws, the activity finishes now.
						try {
							if (mInterstitialAd != null
									&& mInterstitialAd.isReady()) {
								mInterstitialAd.show();
							} else {
								finish();
							}
						} catch (Exception e) {
							finish();
						}
					}
				});

		mUnlockBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlocks the controller, flashes "UNLOCKED" and hides the button without its
				// fade.
				mMediaController.setUnlocked();
				showInfo("UNLOCKED", 1000, 0);
				showLocked(true);
			}
		});
	}

	/**
	 * Builds the interstitial with this activity as listener, registers the emulator and one
	 * device as test devices, and loads it. Any exception is swallowed, so isReady checks in
	 * onCompletion and onBackPressed then fall back to finishing.
	 */
	protected void startFetchIntertialAd() {
		try {
			// Create the interstitial
			mInterstitialAd = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

			mInterstitialAd.setAdListener(this);

			// Create ad request
			AdRequest adRequest = new AdRequest();

			adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
			// test id
			String deviceId = "YOUR_TEST_DEVICE_ID";
			adRequest.addTestDevice(deviceId);
			// Begin loading your interstitial
			mInterstitialAd.loadAd(adRequest);
		} catch (Exception e) {

		}
	}

	/**
	 * Resolves a page address to a playable URI off the main thread; an empty address does
	 * nothing.
	 */
	private void startHtmlVideoFetch(final String website) {
		if (!TextUtils.isEmpty(website)) {
			new AsyncTask<Object, Void, Video>() {
				@Override
				protected Video doInBackground(Object... params) {
					return mVParser.parse(String.valueOf(params[0]));
				}

				@Override
				protected void onPostExecute(Video result) {
					super.onPostExecute(result);

					// A resolved URI plays now if the activity is running, else waits in
					// mPendingUri for onResume.
					if (result != null) {
						String uri = result.videoUri;
						if (mIsRunning) {
							mVideoView.setVideoPath(uri);
						} else {
							mPendingUri = uri;
						}
					} else {
						// Unresolved page: when online and running, the original intent data, or
						// failing that the address, opens in a browser. Otherwise the "NO Network"
						// dialog is requested, which createDialog drops while paused.
						if (SettingsUtlity.isOnline(HtmlVideoPlayer.this) && mIsRunning) {
							Uri pageUri = getIntent().getData();
							Intent browserIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(pageUri != null ? pageUri.toString() : website));
							openInBrowser(browserIntent);
						}else{
							createDialog("NO Network", "Please check your network");
						}
					}
				}
			}.execute(website);
		}
	}

	/**
	 * Only clears mIsSeekable, never sets it. "mms" also covers "mmsh"; "MMSH" needs its own test
	 * because the prefixes are case-sensitive, while the "m3u8" suffix is lower-cased first.
	 */
	private void setSeekable(String inPath) {
		if (inPath != null
				&& (inPath.startsWith("rtsp") || inPath.startsWith("rtmp")
						|| inPath.startsWith("MMSH") || inPath
						.startsWith("mmsh")
						|| inPath.startsWith("mms") || inPath.toLowerCase()
						.endsWith("m3u8"))) {
			mIsSeekable = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAudioManager = null;
		// Dismisses any dialog still attached and detaches this activity as the lock listener.
		if (mAlert != null) {
			mAlert.dismiss();
		}
		if (mMediaController != null) {
			mMediaController.setControlLockedListner(null);
			mMediaController = null;
		}
	}

	/**
	 * Shows a dialog only while running; both OK and cancel finish the activity. The dialog is
	 * kept in mAlert so onDestroy can dismiss it.
	 */
	private void createDialog(String inNoNetworkTitle, String inMessage) {
		if (mIsRunning) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(inNoNetworkTitle).setMessage(inMessage)
					.setCancelable(true)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsRunning = true;
		// Plays a URI that was resolved while the activity was paused.
		if (mPendingUri != null) {
			mVideoView.setVideoPath(mPendingUri);
			mPendingUri = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsRunning = false;
	}

	private void showOverlay() {
		if (mMediaController != null) {
			if (!mMediaController.isShowing()) {
				mMediaController.show();
			}
		}
	}

	/**
	 * Shows the text with an optional left drawable (0 for none) and restarts the fade. The view
	 * is set INVISIBLE right after the fade starts; it is still drawn while the animation runs and
	 * stays hidden once it ends.
	 */
	private void showInfo(String text, int duration, int inResId) {
		mInfo.setVisibility(View.VISIBLE);
		mInfo.setText(text);
		mInfo.setCompoundDrawablesWithIntrinsicBounds(inResId, 0, 0, 0);
		Animation animation = mInfo.getAnimation();
		if (animation != null) {
			animation.cancel();
		}
		mInfoAnimation.reset();
		mInfo.startAnimation(mInfoAnimation);
		mInfo.setVisibility(View.INVISIBLE);
	}

	/**
	 * Upward drags raise volume in proportion to the full range: with mSurfaceYDisplayRange 1080
	 * and mAudioMax 15, y_changed -360 gives delta 5, and mVol 12 clamps to 15. A zero delta
	 * changes nothing and does not claim the press.
	 */
	private void doVolumeTouch(float y_changed) {
		if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_VOLUME)
			return;
		int delta = -(int) ((y_changed / mSurfaceYDisplayRange) * mAudioMax);
		int vol = (int) Math.min(Math.max(mVol + delta, 0), mAudioMax);
		if (delta != 0) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			mTouchAction = TOUCH_VOLUME;
			showInfo("\u00A0" + Integer.toString(vol), 1000,
					R.drawable.supreme_volume);
		}
	}

	/**
	 * Seeds the window brightness from the system setting on the 0 to 255 scale, e.g. 128 gives
	 * about 0.502, or 0.01 if the setting is missing; runs only for the first brightness gesture.
	 */
	private void initBrightnessTouch() {
		float brightnesstemp = 0.01f;
		try {
			brightnesstemp = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
		} catch (Settings.SettingNotFoundException e) {
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightnesstemp;
		getWindow().setAttributes(lp);
		mIsFirstBrightnessGesture = false;
	}

	private void doBrightnessTouch(float y_changed) {
		if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS)
			return;

		if (mIsFirstBrightnessGesture) {
			initBrightnessTouch();
		}
		mTouchAction = TOUCH_BRIGHTNESS;

		// A full-range drag moves brightness by 0.07: dragging up 540 of 1080 pixels adds 0.035.
		// The result is clamped to 0.01..1 and shown on a 0 to 15 scale.
		float delta = -y_changed / mSurfaceYDisplayRange * 0.07f;

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = Math.min(Math.max(lp.screenBrightness + delta,
				0.01f), 1);
		getWindow().setAttributes(lp);
		showInfo("\u00A0"
				+ Math.round(lp.screenBrightness * 15), 1000,
				R.drawable.supreme_brightness);
	}

	/**
	 * Ignored when the drag is mostly vertical (coef over 0.5) or under 1 cm across. The jump is
	 * sign × (600000 × (cm/8)^4 + 3000) ms, so 4 cm gives 40500 ms, clamped to the range
	 * 0..duration. Moves only preview; the seek happens on release when mIsSeekable allows it.
	 */
	private void doSeekTouch(float coef, float gesturesize, boolean seek) {

		if (coef > 0.5 || Math.abs(gesturesize) < 1)
			return;
		if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK)
			return;

		mTouchAction = TOUCH_SEEK;

		if (!seek) {
			showOverlay();
		}

		long length = mVideoView.getDuration();
		long time = mVideoView.getCurrentPosition();

		int jump = (int) (Math.signum(gesturesize) * ((600000 * Math.pow(
				gesturesize / 8, 4)) + 3000));
		if (jump > 0 && ((time + jump) > length))
			jump = (int) (length - time);
		if (jump < 0 && ((time + jump) < 0))
			jump = (int) -time;

		if (seek && mIsSeekable) {
			mVideoView.seekTo(time + jump);
		}

		showInfo(String.format("%s [%s%s]",
				MediaUtility.millisToString(time + jump), jump >= 0 ? "+" : "",
				MediaUtility.millisToString(jump)), 1000, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean touched = false;

		// While locked, touches only flash the unlock button and are consumed.
		if (mMediaController != null && mMediaController.isLocked()) {
			showLocked(false);
			touched = true;
		} else {

			DisplayMetrics screen = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(screen);

			if (mSurfaceYDisplayRange == 0)
				mSurfaceYDisplayRange = Math.min(screen.widthPixels,
						screen.heightPixels);

			float y_changed = event.getRawY() - mTouchY;
			float x_changed = event.getRawX() - mTouchX;
			// coef is |dy/dx|. With no horizontal motion it is infinite, which counts as vertical;
			// with no motion at all it is NaN, so every test fails and nothing happens.
			// xgesturesize converts pixels to centimetres using xdpi.
			float coef = Math.abs(y_changed / x_changed);
			float xgesturesize = ((x_changed / screen.xdpi) * 2.54f);

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:

				// Mostly vertical moves (more than twice as tall as wide) go to volume on the
				// right half and brightness on the left.
				if (coef > 2) {
					// Volume (Up or Down - Right side)
					if (!mEnableBrightnessGesture
							|| mTouchX > (screen.widthPixels / 2))
						doVolumeTouch(y_changed);
					// Brightness (Up or Down - Left side)
					if (mEnableBrightnessGesture
							&& mTouchX < (screen.widthPixels / 2))
						doBrightnessTouch(y_changed);
				}

				// Seek (Right or Left move)
				doSeekTouch(coef, xgesturesize, false);
				break;
			case MotionEvent.ACTION_DOWN:
				// Records the press origin and starting volume and frees the gesture.
				mTouchY = event.getRawY();
				mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mTouchAction = TOUCH_NONE;
				mTouchX = event.getRawX();
				break;

			case MotionEvent.ACTION_UP:
				// Seek (Right or Left move)
				doSeekTouch(coef, xgesturesize, true);
				break;
			}

			// The event is consumed only when some gesture claimed the press.
			if (mTouchAction != TOUCH_NONE) {
				touched = true;
			}
		}
		return touched;
	}

	/**
	 * true hides the unlock button at once; false shows it and lets it fade out, ending hidden.
	 */
	private void showLocked(boolean inNoAnim) {
		if (!inNoAnim) {
			mUnlockBtn.setVisibility(View.VISIBLE);

			Animation animation = mUnlockBtn.getAnimation();
			if (animation != null) {
				animation.cancel();
			}

			mUnlockAnimation.reset();

			mUnlockBtn.startAnimation(mUnlockAnimation);
		}
		mUnlockBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onMediaPlayerLocked() {
		showInfo("LOCKED", 1000, 0);
		showLocked(false);
	}

	@Override
	public void onDismissScreen(Ad ad) {
		// Closing the interstitial finishes the activity, covering both the completion path and
		// the back path.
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
		// A ready interstitial replaces the back action; otherwise, or if show throws, normal back
		// handling runs.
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
	 * Launches the first resolved activity whose package name contains "browser", "chrome",
	 * "firefox" or "opera.mini", in the order the PackageManager returns them, and finishes. If
	 * none matches or anything throws, the cannot-play dialog is shown.
	 */
	public void openInBrowser(Intent browserIntent) {
		try {
			PackageManager pm = getPackageManager();
			final List<ResolveInfo> resInfo = pm.queryIntentActivities(
					browserIntent, 0);

			for (int i = 0; i < resInfo.size(); i++) {
				ResolveInfo ri = resInfo.get(i);

				final String packageName = ri.activityInfo.packageName;

				if (packageName.contains("browser")) {
					browserIntent.setClassName(packageName, ri.activityInfo.name);
					startActivity(browserIntent);
					finish();
					return;
				}

				if (packageName.contains("chrome")) {
					browserIntent.setClassName(packageName, ri.activityInfo.name);
					startActivity(browserIntent);
					finish();
					return;
				}

				if (packageName.contains("firefox")) {
					browserIntent.setClassName(packageName, ri.activityInfo.name);
					startActivity(browserIntent);
					finish();
					return;
				}

				if (packageName.contains("opera.mini")) {
					browserIntent.setClassName(packageName, ri.activityInfo.name);
					startActivity(browserIntent);
					finish();
					return;
				}
			}

		} catch (Exception e) {

		}

		createDialog("Cannot play video",
				"Sorry, this video cannot be played.");
	}

	public void changeLayout(View view) {
		ImageButton imageButton = (ImageButton) view;
		// Cycles 1→2→3→0→1. Each step shows its label and button icon, then applies the index to
		// the video view.
		mVideoLayout++;
		if (mVideoLayout == 4) {
			mVideoLayout = 0;
		}

		switch (mVideoLayout) {
		case 0:
			mVideoLayout = 0;
			showInfo("100%",
					1000, 0);
			imageButton
					.setImageResource(R.drawable.mediacontroller_sreen_size_100);
			break;
		case 1:
			mVideoLayout = 1;
			showInfo("FIT SCREEN",
					1000, 0);
			imageButton
					.setImageResource(R.drawable.mediacontroller_screen_fit);
			break;
		case 2:
			mVideoLayout = 2;
			showInfo("STRETCH",
					1000, 0);
			imageButton
					.setImageResource(R.drawable.mediacontroller_screen_size);
			break;
		case 3:
			mVideoLayout = 3;
			showInfo("CROP",
					1000, 0);
			imageButton
					.setImageResource(R.drawable.mediacontroller_sreen_size_crop);
			break;

		default:
			break;
		}

		mVideoView.setVideoLayout(mVideoLayout, 0);

	}
}
