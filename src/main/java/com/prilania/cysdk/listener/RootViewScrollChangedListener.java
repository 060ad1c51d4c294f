package com.prilania.cysdk.listener;

import android.view.ViewTreeObserver;

import com.prilania.cysdk.collection.HViewGroup;

/**
 * A scroll in a hooked window may bring other web views in: the same scan as after a layout.
 */
public class RootViewScrollChangedListener extends RootViewGlobalLayoutListener implements ViewTreeObserver.OnScrollChangedListener {

    public RootViewScrollChangedListener(HViewGroup root) {
        super(root);
    }

    @Override
    public void onScrollChanged() {
        onGlobalLayout();
    }
}
