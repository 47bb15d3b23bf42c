/*
 * Stand-in for Vitamio's VideoView: hands playback to android.media.MediaPlayer, which starts once
 * prepared, and draws nothing; shows the cues of an .srt file through OnTimedTextListener.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoView extends SurfaceView {
	private static final Pattern SRT_TIME = Pattern
			.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

	private String mPath;
	private Map<String, String> mHeaders;
	private android.media.MediaPlayer mPlayer;
	private MediaPlayer mMediaPlayer;
	private boolean mPrepared;
	private long mSeekWhenPrepared;
	private int mVideoLayout;

	private ArrayList<long[]> mCueTimes;
	private ArrayList<String> mCueTexts;
	private boolean mTimedTextShown;
	private String mTimedText;

	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private MediaPlayer.OnTimedTextListener mOnTimedTextListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	private final Runnable mTimedTextUpdate = new Runnable() {
		@Override
		public void run() {
			if (mTimedTextShown && mCueTexts != null && mPrepared && mPlayer.isPlaying()) {
				long position = mPlayer.getCurrentPosition();
				String text = "";
				for (int i = 0; i < mCueTimes.size(); i++) {
					if (position >= mCueTimes.get(i)[0] && position < mCueTimes.get(i)[1]) {
						text = mCueTexts.get(i);
						break;
					}
				}
				if (!text.equals(mTimedText) && mOnTimedTextListener != null) {
					mTimedText = text;
					mOnTimedTextListener.onTimedText(text);
				}
				postDelayed(this, 100);
			}
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	public void setVideoPath(String path) {
		mPath = path;
		mSeekWhenPrepared = 0;
		openVideo();
	}

	private void openVideo() {
		release();
		mPlayer = new android.media.MediaPlayer();
		mMediaPlayer = new MediaPlayer(mPlayer);
		mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				mPrepared = true;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mMediaPlayer);
				}
				if (mSeekWhenPrepared != 0) {
					seekTo(mSeekWhenPrepared);
				}
				start();
			}
		});
		mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				if (mOnBufferingUpdateListener != null) {
					mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, percent);
				}
			}
		});
		mPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return mOnInfoListener != null && mOnInfoListener.onInfo(mMediaPlayer, what, extra);
			}
		});
		mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				reportError(what, extra);
				return true;
			}
		});
		mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mMediaPlayer);
				}
			}
		});
		try {
			mPlayer.setDataSource(getContext(), Uri.parse(mPath), mHeaders);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// reported once the caller has set its listeners, as the surface would come later
			post(new Runnable() {
				@Override
				public void run() {
					reportError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			});
		}
	}

	private void reportError(int what, int extra) {
		mPrepared = false;
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(mMediaPlayer, what, extra);
		}
	}

	private void release() {
		removeCallbacks(mTimedTextUpdate);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		mCueTimes = null;
		mCueTexts = null;
		mTimedText = null;
	}

	public void start() {
		if (mPlayer == null && mPath != null) {
			openVideo();
		}
		if (mPrepared) {
			mPlayer.start();
			removeCallbacks(mTimedTextUpdate);
			post(mTimedTextUpdate);
		}
	}

	public void stopPlayback() {
		release();
	}

	public void seekTo(long msec) {
		if (mPrepared) {
			mPlayer.seekTo((int) msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	public long getDuration() {
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Only the layout mode is stored and aspectRatio is ignored, so nothing is resized. Vitamio's
	 * VideoView scales its surface to the chosen layout.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		mVideoLayout = layout;
	}

	/**
	 * The controller is only added to the parent layout and is not given this view as its player,
	 * which Vitamio's VideoView does.
	 */
	public void setMediaController(MediaController controller) {
		((ViewGroup) getParent()).addView(controller);
	}

	public void addTimedTextSource(String path) {
		mCueTimes = new ArrayList<long[]>();
		mCueTexts = new ArrayList<String>();
		mTimedText = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			StringBuilder text = null;
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher m = SRT_TIME.matcher(line);
				if (m.find()) {
					mCueTimes.add(new long[] { millis(m, 1), millis(m, 5) });
					mCueTexts.add("");
					text = new StringBuilder();
				} else if (line.trim().length() == 0) {
					text = null;
				} else if (text != null) {
					text.append(text.length() > 0 ? "\n" : "").append(line.trim());
					mCueTexts.set(mCueTexts.size() - 1, text.toString());
				}
			}
			reader.close();
		} catch (IOException e) {
		}
	}

	private static long millis(Matcher m, int group) {
		return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
				+ Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
	}

	public void setTimedTextShown(boolean shown) {
		mTimedTextShown = shown;
		removeCallbacks(mTimedTextUpdate);
		post(mTimedTextUpdate);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener l) {
		mOnTimedTextListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}
}
