/*
 * Gives MyWheelView its rows. getItem builds a single-line centred TextView, or reuses the one
 * passed in, and fills it from getItemText; subclasses give only the count and the text. An index
 * outside 0..count-1 returns null, and the wheel then draws nothing in that slot, so the ends of
 * the list show blank space.
 */
package com.dormenia.jptz.widget.location_picker.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenia.jptz.R;

/**
 * A wheel adapter whose items are one line of text each, centred; subclasses give the count and
 * the text.
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convertView that is a TextView keeps the styling from newTextView; only its text
        // changes.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // items do not change: a new list comes as a new adapter
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(ContextCompat.getColor(context, R.color.input_dark));
        return view;
    }
}
