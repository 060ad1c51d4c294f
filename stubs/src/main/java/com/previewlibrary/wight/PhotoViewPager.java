/*
 * Replacement for ImagePreview's PhotoViewPager (com.previewlibrary.wight): a ViewPager of zoomable
 * pages that ignores the pointer-index errors a pinch can raise in the pager's touch handling.
 */
package com.previewlibrary.wight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            return super.onInterceptTouchEvent(e);
        } catch (IllegalArgumentException pointerGone) {
            return false;
        }
    }
}
