/*
 * WebViewClient for the app's H5 pages that serves three fixed static files, two scripts and one
 * stylesheet, from the app's internal files directory instead of the network. It also opens jpcf:
 * links as VIEW intents in a new task and manages the activity's error view. When a load fails
 * while offline, it shows a no-internet view whose click reloads the WebView. Each finished page
 * removes that view again if the device is online.
 */
package com.dormenia.jptz.h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.utils.NetUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class H5ResCacheClient extends WebViewClient {

    private BaseActivity activity;

    public H5ResCacheClient(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Maps each of the three URLs to a local file name and MIME type and streams that file as
     * UTF-8. If the file is absent, FileInputStream throws FileNotFoundException, which is an
     * IOException. It is logged and the request falls through to the default handling, which
     * returns null so the WebView fetches the file itself. Any other URL goes straight to the
     * default.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        WebResourceResponse response = null;
        if (url.equals("https://static.example/2.32.0/index.js")
                || url.equals("https://static.example/2.32.0/common.js")
                || url.equals("https://static.example/2.32.0/index.css")) {
            try {
                String fileName = "";
                String mimeType = "";

                if (url.equals("https://static.example/2.32.0/index.js")) {
                    fileName = "index.js";
                    mimeType = "text/javascript";
                } else if (url.equals("https://static.example/2.32.0/common.js")) {
                    fileName = "common.js";
                    mimeType = "text/javascript";
                } else if (url.equals("https://static.example/2.32.0/index.css")) {
                    fileName = "index.css";
                    mimeType = "text/css";
                }

                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(mimeType)) {
                    File file = new File(activity.getFilesDir(), fileName);
                    FileInputStream fis = new FileInputStream(file);

                    response = new WebResourceResponse(mimeType, "utf-8", fis);
                    Logger.d("WebResourceResponse Successful");
                    return response;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.d("WebResourceResponse Failed: " + e.getMessage());
            }
        }
        return super.shouldInterceptRequest(view, url);

    }


    //Handle scheme jpcf://
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {

        Logger.d("webUrl = " + s);

        // Returning true keeps the WebView from loading a jpcf link once its intent is started;
        // the intent carries FLAG_ACTIVITY_NEW_TASK.
        boolean overrideUrl = false;
        Uri uri = Uri.parse(s);
        String scheme = uri.getScheme();

        if ("jpcf".equals(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            overrideUrl = true;
        } else {
            overrideUrl = super.shouldOverrideUrlLoading(webView, s);
        }

        return overrideUrl;
    }

    /**
     * Only reached on API 23 and above, where this overload exists. The retry listener captures
     * the WebView and reloads it, and the click is also reported to VdsAgent. When the device is
     * online, the error goes to the default handler and no view is shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(final WebView webView, WebResourceRequest request, WebResourceError error) {

        Logger.d("onReceivedError, error = " + error.getDescription());
        Logger.d("onReceivedError, url = " + request.getUrl());

        if (!NetUtils.isConnected(activity)) {
            activity.showErrorView(activity, ErrorType.NO_INTERNET, "", true, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    webView.reload();
                }
            });
        } else {
            super.onReceivedError(webView, request, error);
        }
    }

    /**
     * This also runs after failed loads, so the connectivity check keeps the no-internet view up
     * while still offline and clears it once a page finishes while online.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (NetUtils.isConnected(activity)) {
            activity.removeErrorView();
        }
        super.onPageFinished(view, url);
    }
}
