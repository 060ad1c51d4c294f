/*
 * Puts web page titles into the activity toolbar and brackets each progress update with VdsAgent
 * start and end calls.
 */
package com.dormenia.jptz.h5;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.utils.NetUtils;

public class H5WebChromeClient extends WebChromeClient {

    private BaseActivity activity;

    public H5WebChromeClient(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A title is applied only when the device is online, the title is non-null and it does not
     * contain the static asset base address, so titles holding that address never reach the
     * toolbar.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (NetUtils.isConnected(activity) && title != null) {
            if (!title.contains("https://static.example/2.32.0/")) {
                activity.setToolbarTitle(title);
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        VdsAgent.onProgressChangedStart(view, newProgress);
        super.onProgressChanged(view, newProgress);
        VdsAgent.onProgressChangedEnd(view, newProgress);
    }
}
