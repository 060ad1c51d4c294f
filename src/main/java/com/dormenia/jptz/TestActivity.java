/*
 * Shows a local asset page in a WebView with JavaScript enabled. onCreate binds the view, turns on
 * scripting, loads test.html from assets and also hands the same view and URL to the VdsAgent
 * call.
 */
package com.dormenia.jptz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class TestActivity extends AppCompatActivity {

    private String mToken = "dklfjghkdf";

    @BindView(R.id.web_view)
    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl("file:///android_asset/test.html");
        VdsAgent.loadUrl((View) myWebView, "file:///android_asset/test.html");

    }
}
