/*
 * Shows the message detail screen as a web page. After the layout is inflated and the view fields
 * are bound, the web view gets JavaScript enabled, a progress-reporting chrome client and a plain
 * page client. It then loads a bundled asset page with an Authorization header. Each WebView call
 * that VdsAgent tracks is followed by the matching VdsAgent call with the same arguments.
 */
package com.dormenia.jptz.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;

import java.util.HashMap;

//我的消息详情页面
public class MessageDetailActivity extends BaseActivity {

    /**
     * Sent as the Authorization header value when the page is loaded.
     */
    private String mToken = "dklfjghkdf";

    @BindView(R.id.web_view)
    WebView myWebView;

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.message_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail);

        // Must run after setContentView, because binding looks up myWebView in the inflated
        // layout; before it the field is still null.
        ButterKnife.bind(this);

        myWebView.getSettings().setJavaScriptEnabled(true);
        WebChromeClient chromeClient = new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        myWebView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(myWebView, chromeClient);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Authorization", mToken);

        myWebView.loadUrl("file:///android_asset/error.html", extraHeaders);
        VdsAgent.loadUrl((View) myWebView, "file:///android_asset/error.html", extraHeaders);
    }

    @Override
    protected void showErrorOnTop(String message) {

    }
}
