package com.dormenia.jptz.widget.gesturelock.listener;

/**
 * Listener to dispatch drawing event during set gesture lock password
 *
 */
public interface GesturePasswordSettingListener {

	/**
	 * Triggered when first time check finished
	 *
	 * @param length the length of paint route
	 * @return true if meets specified length, otherwise false
	 */
	boolean onFirstInputComplete(int length);

	/**
	 * Triggered when second time check fail, first time check result will be
	 * cleared following this event
	 */
	void onFail();

	/**
	 * Triggered when second time check success, first time check result will
	 * save for unlock check following this event
	 */
	void onSuccess();

}
