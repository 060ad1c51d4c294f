/*
 * The URL shown by the node's WebView is compared with the one its VdsManager tag last kept; a new
 * URL is stored and recorded as a page.
 */
package com.prilania.cysdk.collection;

import android.webkit.WebView;

import com.prilania.cysdk.beans.PagePathLog;
import com.prilania.cysdk.network.ExecutorManager;

/**
 * Records the H5 page a tracked WebView shows, once per URL it shows.
 */
class PCollRunnableAi implements Runnable {
    private final ViewNode node;

    PCollRunnableAi(PCollClassAh scan, ViewNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        // The node must hold a WebView whose tag is a VdsManager, or these casts throw.
        WebView web = (WebView) node.mView;
        VdsManager helper = (VdsManager) web.getTag();
        String url = web.getUrl();
        // A null URL, or a reload of the same URL, is not recorded.
        if (url != null && !url.equals(helper.url)) {
            helper.url = url;
            final PagePathLog log = new PagePathLog(url);
            ExecutorManager.add(() -> UploadLog.uploadLog(log));
        }
    }
}
