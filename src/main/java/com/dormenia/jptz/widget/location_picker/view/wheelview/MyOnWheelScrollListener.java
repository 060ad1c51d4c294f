/*
 * Callback pair that receives a wheel when its scrolling starts and when it finishes.
 */
package com.dormenia.jptz.widget.location_picker.view.wheelview;

public interface MyOnWheelScrollListener {

	void onScrollingStarted(MyWheelView wheel);

	void onScrollingFinished(MyWheelView wheel);
}
