/*
 * Wheel adapter that shows the elements of an array as text, using each element itself when it is
 * already a CharSequence.
 */
package com.dormenia.jptz.widget.location_picker.view.wheelview;

import android.content.Context;

public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public MyArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence result;
        // Out-of-range indexes give null text; with two items, index 2 returns null.
        if (index >= 0 && index < this.items.length) {
            T item = this.items[index];
            if (item instanceof CharSequence) {
                result = (CharSequence) item;
            } else {
                // Elements that are not text are shown through their toString result.
                result = item.toString();
            }
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public int getItemsCount() {
        return this.items.length;
    }
}
