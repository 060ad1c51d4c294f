package com.prilania.cysdk.collection;

import android.view.View;
import android.view.ViewGroup;

/**
 * H5 pages: each web view of a hooked window gets a helper as its tag (when it has none), and each
 * android WebView that has it reports its page whenever its URL changes (PCollRunnableAi). An instance
 * is either a window's scanner or a web view's helper, which remembers the URL last reported.
 */
public class VdsManager {
    String url;

    /** Scans the window's views (PCollClassAh). */
    public void scan(ViewGroup root) {
        new PCollClassAh(this).traverse(root);
    }

    /**
     * Whether the view carries the helper already; a view without a tag gets one now.
     */
    public static boolean viewTagIsVdsjsHelper(View view) {
        if (view.getTag() instanceof VdsManager) return true;
        if (view.getTag() == null) view.setTag(new VdsManager());
        return false;
    }
}
