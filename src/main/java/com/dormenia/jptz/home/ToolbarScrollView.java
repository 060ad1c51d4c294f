package com.dormenia.jptz.home;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The home tab's scroll view. It reports every scroll position to its listener, which fades the
 * toolbar in as the banner scrolls away. Nested scrolling keeps the pull-to-refresh around it
 * working.
 */
public class ToolbarScrollView extends NestedScrollView {

    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int x, int y, int oldX, int oldY);
    }

    private OnObservableScrollViewListener mListener;

    public ToolbarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (mListener != null) {
            mListener.onObservableScrollViewListener(x, y, oldX, oldY);
        }
    }
}
