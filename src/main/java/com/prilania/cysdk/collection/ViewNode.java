package com.prilania.cysdk.collection;

import android.view.View;
import android.webkit.WebView;

/**
 * A view met by TraverseViewNode: the view, its path in the window, its position in the list it is a row
 * of (or a row's child; -1 outside lists), and whether it shows H5 content.
 */
public class ViewNode {
    public final View mView;
    public final String path;
    public final int index;
    public final boolean isH5;

    public ViewNode(View view, String path, int index) {
        mView = view;
        this.path = path;
        this.index = index;
        isH5 = view instanceof WebView || SlideViewHelper.viewIsWebView(view);
    }
}
