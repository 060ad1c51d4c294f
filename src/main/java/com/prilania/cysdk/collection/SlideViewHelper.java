package com.prilania.cysdk.collection;

import android.view.View;
import android.webkit.WebView;

public class SlideViewHelper {

    /**
     * A web view of another engine than android.webkit.WebView, known by its class name.
     */
    public static boolean viewIsWebView(View view) {
        return !(view instanceof WebView) && view.getClass().getName().endsWith("WebView");
    }
}
