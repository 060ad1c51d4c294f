/*
 * Callback that receives a wheel and the index of its clicked item.
 */
package com.dormenia.jptz.widget.location_picker.view.wheelview;

public interface MyOnWheelClickedListener {

	void onItemClicked(MyWheelView wheel, int itemIndex);
}
