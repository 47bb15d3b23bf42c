/*
 * Callback with a single method, for reporting that the media player is locked.
 */
package io.vov.vitamio.videoview;

public interface OnLockedListner {
	void onMediaPlayerLocked();
}
