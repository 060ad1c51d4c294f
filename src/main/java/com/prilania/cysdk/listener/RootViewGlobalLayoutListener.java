package com.prilania.cysdk.listener;

import android.view.ViewTreeObserver;

import com.prilania.cysdk.collection.HViewGroup;
import com.prilania.cysdk.collection.VdsManager;

/**
 * After each layout of a hooked window, its web views are scanned for H5 pages (VdsManager); the scan
 * sets their tags, so it doesn't run inside itself.
 */
public class RootViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HViewGroup root;
    private final VdsManager vds = new VdsManager();

    public RootViewGlobalLayoutListener(HViewGroup root) {
        this.root = root;
    }

    @Override
    public void onGlobalLayout() {
        if (root.isSettingTag()) return;
        root.setSettingTag(true);
        try {
            vds.scan(root);
        } finally {
            root.setSettingTag(false);
        }
    }
}
