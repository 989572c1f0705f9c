// Stand-in for the Baidu player SDK's video view: decodes nothing and opens no URL; it keeps the
// play state and position and reports prepared and completion as a player does.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class BVideoView extends View {

	public static final int DECODE_SW = 0;
	public static final int DECODE_HW = 1;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	private OnPreparedListener mPreparedListener = null;
	private OnCompletionListener mCompletionListener = null;
	private OnErrorListener mErrorListener = null;
	private OnInfoListener mInfoListener = null;

	private String mPath = null;
	private volatile boolean mPlaying = false;
	private int mPos = 0;
	private long mStartTime = 0;

	public BVideoView(Context context) {
		super(context);
	}

	public static void setAKSK(String ak, String sk) {
	}

	public static void setNativeLibsDirectory(String dir) {
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		mPreparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		mCompletionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		mErrorListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		mInfoListener = l;
	}

	public void setMediaController(BMediaController controller) {
	}

	public void setDecodeMode(int mode) {
	}

	public void showCacheInfo(boolean show) {
	}

	public void setVideoPath(String path) {
		mPath = path;
		mPos = 0;
	}

	public void seekTo(int msec) {
		mPos = msec;
	}

	public void start() {
		mStartTime = SystemClock.uptimeMillis();
		mPlaying = true;
		final OnPreparedListener l = mPreparedListener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onPrepared();
				}
			});
		}
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public int getCurrentPosition() {
		if (!mPlaying) {
			return mPos;
		}
		return mPos + (int) (SystemClock.uptimeMillis() - mStartTime);
	}

	public void stopPlayback() {
		mPos = getCurrentPosition();
		mPlaying = false;
		if (mCompletionListener != null) {
			mCompletionListener.onCompletion();
		}
	}
}
