/*
 * Callback that receives a wheel together with its old and new values.
 */
package com.dormenia.jptz.widget.location_picker.view.wheelview;

public interface MyOnWheelChangedListener {

	void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
