/*
 * Single cancel callback, which ProgressSubscriber implements by unsubscribing from its request.
 */
package com.dormenia.jptz.http;

public interface ProgressCancelListener {
	void onCancelProgress();
}
