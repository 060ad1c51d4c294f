package com.dormenia.jptz.widget.gesturelock.listener;

/**
 * Listener to dispatch drawing event of GestureUnmatchedExceedBoundary
 *
 */
public interface GestureUnmatchedExceedListener {

	/**
	 * Triggered when GestureUnmatchedExceedBoundary
	 */
	void onUnmatchedExceedBoundary();
}
