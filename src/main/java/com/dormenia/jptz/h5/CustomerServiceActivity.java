/*
 * Shows a customer-service chat page in an AgentWeb-managed WebView. onCreate reads an optional
 * styleId extra, defaulting to "1", and then initWebView builds the WebView inside the container
 * and loads the URL that completeUrl builds from the style id and the current user's id and name.
 * The activity forwards its resume, pause and destroy events to AgentWeb's lifecycle. Its
 * WebViewClient sends jpcf: links to the system as VIEW intents and strips the page's mobile
 * header each time a page finishes.
 */
package com.dormenia.jptz.h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.just.library.AgentWeb;
import com.orhanobut.logger.Logger;

public class CustomerServiceActivity extends BaseActivity {
    private LinearLayout mContainer;
    private AgentWeb mAgentWeb;
    private static final String URL = "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/";
    /**
     * Path segment appended to the base URL; only a non-empty styleId extra replaces the default.
     */
    private String styleId = "1";

    @BindView(R.id.llRoot)
    LinearLayout llRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        ButterKnife.bind(this);
        StatusBarUtils.statusBlackMode(this);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("styleId"))) {
            styleId = getIntent().getStringExtra("styleId");
        }

        initWebView();
    }

    private void initWebView() {
        final int statusHeight = DisplayUtils.getStatusBarHeight(this);
        mContainer = (LinearLayout) findViewById(R.id.webview_container);

        // A negative top margin equal to the status bar height pulls the web container up by that
        // amount, so it starts under the status bar area.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.setMargins(0, -statusHeight, 0, 0);

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(ContextCompat.getColor(this, R.color.progress_blue))
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebViewClient(new WebViewClient() {
                    // Every navigation first invalidates the options menu. A jpcf-scheme link
                    // starts an ACTION_VIEW intent and returns true, so the WebView does not load
                    // it. Any other URL gets the default WebViewClient decision.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        invalidateOptionsMenu();
                        boolean overrideUrl = false;
                        Uri uri = Uri.parse(s);
                        String scheme = uri.getScheme();

                        if ("jpcf".equals(scheme)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            overrideUrl = true;
                        } else {
                            overrideUrl = super.shouldOverrideUrlLoading(webView, s);
                        }

                        return overrideUrl;
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        // 删除在线客服页面的工具栏
                        webView.loadUrl("javascript:document.querySelector(\".mobile-header\").remove()");
                        VdsAgent.loadUrl((View) webView, "javascript:document.querySelector(\".mobile-header\").remove()");
                    }
                })
                .createAgentWeb()
                .ready()
                .go(completeUrl());

        // After loading starts, the cache is cleared, file access from file URLs is turned on, and
        // the web lifecycle is resumed once here; the activity's own onResume resumes it again
        // afterwards.
        mAgentWeb.clearWebCache();
        mAgentWeb.getWebCreator().get().getSettings().setAllowFileAccessFromFileURLs(true);
        mAgentWeb.getWebLifeCycle().onResume();
    }

    /**
     * Appends the style id and a query with the user's id and URI-encoded name. For example, style
     * "1", id "42" and name "Ann Lee" give the base URL plus
     * "1?u_cust_id=42&u_cust_name=Ann%20Lee". The id is appended without encoding.
     */
    private String completeUrl() {
        User user = UserHelper.getUser();
        String userId = user.getUserId();
        String name = user.getName();
        String urlAppendParams = URL + styleId + "?u_cust_id="+userId+"&u_cust_name="+Uri.encode(name);
        Logger.d("Customer Service, url = " + urlAppendParams);
        return urlAppendParams;
    }

    @Override
    protected void setToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setBackgroundResource(R.drawable.bg_button);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        setToolbarTitle(R.string.customer_service);
        barDivider.setVisibility(View.GONE);
    }

    /**
     * Empty body, so calls to showErrorOnTop on this activity do nothing.
     */
    @Override
    protected void showErrorOnTop(String message) { }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    /**
     * Pause and destroy reach AgentWeb before the superclass handlers, while resume reaches it
     * after super.onResume.
     */
    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
