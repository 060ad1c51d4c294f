package com.dormenia.jptz.widget.gesturelock.listener;

/**
 * Listener dispatch gesture lock event
 *
 */
public interface GestureEventListener {

	/**
	 * Triggered while Gesture lock drawing was finished
	 *
	 * @param isMatched true if matches saved gesture password, otherwise false
	 */
	void onGestureEvent(boolean isMatched);
}
