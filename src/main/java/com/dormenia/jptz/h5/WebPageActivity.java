/*
 * Shows one web page in an AgentWeb-managed WebView, configured from url, title, eventId and
 * web_type extras that are read before super.onCreate, so they are already set if the base class
 * calls setToolbar during its onCreate. initWebView attaches the web view to the container
 * margined by resizeView. It registers a JSBridge object whose callbacks store share text or start
 * enrollment, and it appends a marker to the user agent. The WebViewClient keeps mUrl in step with
 * navigation, handles jpcf-scheme links itself and flags load errors for onPageFinished. Because
 * onPrepareOptionsMenu reads mUrl, each place that changes mUrl also calls invalidateOptionsMenu.
 */
package com.dormenia.jptz.h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.helper.EnrollEventHelper;
import com.dormenia.jptz.utils.AndroidBug5497Workaround;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.NetUtils;
import com.dormenia.jptz.utils.ShareUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.just.library.AgentWeb;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

@SuppressWarnings("WeakerAccess")
public class WebPageActivity extends BaseActivity{
    /**
     * Values the web_type extra may carry: setToolbar restyles the toolbar for JEVENT and hides it
     * for JCLUB.
     */
    public static final String JEVENT = "jevent";
    public static final String JCLUB = "jclub";
    public static final String WEB_TYPE = "web_type";

    private LinearLayout mContainer;
    private AgentWeb mAgentWeb;
    private WebView mWebView;

    /**
     * Address of the page last navigated to, not only the launch URL; it is overwritten on every
     * intercepted link and on back navigation, and it must be non-null whenever the options menu
     * is prepared.
     */
    private String mUrl ;
    protected String mTitle;
    private String mEventId;

    /**
     * isWebError is set by onReceivedError, then read and cleared by onPageFinished, so an error
     * only affects the load it happened in.
     */
    private boolean isWebError;
    private boolean isSuccess;

    /**
     * Last non-null text the page sent through JSBridge callback 9.
     */
    private String shareContent;


    private String webType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        mEventId = getIntent().getStringExtra("eventId");
        webType = getIntent().getStringExtra(WEB_TYPE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        resizeView();
        initWebView();
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        intent.getStringExtra("type");
    }

    private void resizeView() {
        mContainer = (LinearLayout) findViewById(R.id.news_container);

        // 键盘遮盖问题的处理
        AndroidBug5497Workaround.assistActivity(this);

        // With a virtual navigation bar, the container fills its parent and gets a bottom margin
        // of the bar height, so a 96 px bar leaves 96 px free under the web view.
        int virtualHeight = DisplayUtils.getVirtualBarHeight(this);
        Logger.d("虚拟导航栏高度 = " + virtualHeight);
        if (virtualHeight > 0) {
            // 虚拟导航栏的处理
            mContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            // The cast holds because the params just set are LinearLayout.LayoutParams, a
            // MarginLayoutParams subclass, and the margin is changed on that same object.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            marginParams.setMargins(0, 0, 0, virtualHeight);
        }

    }

    /**
     * Must run after resizeView, since AgentWeb attaches to the mContainer that resizeView looks
     * up; go(mUrl) is called before the cache is cleared and the JSBridge object and user agent
     * are set.
     */
    private void initWebView() {
        //创建AgentWeb
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(mContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator().setIndicatorColor(ContextCompat.getColor(this, R.color.progress_blue))
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        setWebTitle(title);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        VdsAgent.onProgressChangedStart(view, newProgress);
                        super.onProgressChanged(view, newProgress);
                        VdsAgent.onProgressChangedEnd(view, newProgress);
                    }
                })
                .setWebViewClient(mWebViewClient)
                .createAgentWeb().ready().go(mUrl);

        mAgentWeb.clearWebCache();

        // 设置 onJavaScriptBridge 拦截对象
        String ua = mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString() + "/FROM_JPCF";
        mAgentWeb.getJsInterfaceHolder()
                .addJavaObject("JSBridge",
                        new AndroidInterface(WebPageActivity.this, new AndroidInterface.OnJsCallBackListener() {
                            @Override
                            public void onJsCallBack(int callBack, Object param) {
                                // 9: 分享内容, 10: 报名
                                if (callBack == 9) {
                                    if (param != null) {
                                        shareContent = ((String) param);
                                    }
                                } else if (callBack == 10) {
                                    // The page-triggered enrollment uses the event ID from the
                                    // launch intent.
                                    enrollEvent(mEventId);
                                }
                            }
                        }));

        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(ua);

        mWebView = mAgentWeb.getWebCreator().get();
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * Assigned as a field initializer, so it is already set when onCreate passes it to AgentWeb in
     * initWebView.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean b;
            Logger.d("webView url = " + url);

            try {
                mUrl = url;

                invalidateOptionsMenu();
                Uri uri = Uri.parse(url);

                String scheme = uri.getScheme();
                if ("jpcf".equals(scheme)) {
                    String pathName = uri.getPath();
                    // Any other jpcf path goes to dispatchScheme first and otherwise to the system
                    // as ACTION_VIEW; if no app can open it, startActivity throws and the catch
                    // returns true.
                    if ("/closeNewPage".equals(pathName)) {
                        finish();

                        return true;
                    }

                    if (!dispatchScheme(uri)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                    b =  true;
                } else if (mUrl.startsWith("http://cdn.example/common/auto-trigger-bridge.html")) {
                    String eventId = uri.getQueryParameter("eventId");
                    enrollEvent(eventId);
                    b =  true;
                } else {
                    b = super.shouldOverrideUrlLoading(view, url);
                }
            } catch (Exception e) {
                Logger.d("webView error = " + e.getMessage());
                b = true;
            }

            return b;
        }

        // The framework calls this WebResourceRequest overload from API 23. A load counts as
        // failed only when the request has no headers or has a "text" header key, and the error
        // view is shown unless the stored isShowErrorOn flag is true.
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.d("onReceivedError error = " + error.getDescription());
            Logger.d("onReceivedError error code = " + error.getErrorCode());
            if (request.getRequestHeaders().isEmpty() || request.getRequestHeaders().containsKey("text")) {
                isWebError = true;
                isSuccess = false;

                if (!Hawk.get("isShowErrorOn", false)) {
                    showWebError();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // After a load with no recorded error, the error view is removed and the html
            // element's inner markup, wrapped in a head tag, is sent to JSBridge.getHtmlMeta.
            // isWebError is cleared in every case so that the next load starts unflagged.
            if (!isWebError) {
                isSuccess = true;
                removeErrorView();
                //调用js获取网页分享内容
                view.loadUrl("javascript:window.JSBridge.getHtmlMeta('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                VdsAgent.loadUrl((View) view,
                        "javascript:window.JSBridge.getHtmlMeta('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            isWebError = false;
        }
    };

    /**
     * A null or empty eventId falls back to mEventId, and the activity closes once enrollment
     * succeeds.
     */
    private void enrollEvent(String eventId) {
        EnrollEventHelper.enrollEvent(WebPageActivity.this, TextUtils.isEmpty(eventId) ? mEventId : eventId, new EnrollEventHelper.OnSentEnrollListener() {
            @Override
            public void onSuccess() {
                finish();
            }
        });
    }

    private void showWebError() {
        // NO_INTERNET is shown when NetUtils reports no connection and UNKNOWN_ERROR otherwise;
        // tapping the error view reloads the current page through AgentWeb.
        showErrorView(this, NetUtils.isConnected(this) ? ErrorType.UNKNOWN_ERROR : ErrorType.NO_INTERNET, "", true, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mAgentWeb.getLoader().reload();
            }
        });
    }


    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void onBackPressed() {
        // mUrl is set to the previous history entry before goBack so the menu reflects the page
        // being returned to; at current index 2 the URL of item 1 is taken, and canGoBack ensures
        // the index is at least 1.
        if (mWebView.canGoBack()) {
            WebBackForwardList history = mWebView.copyBackForwardList();
            mUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
            mWebView.goBack();
            invalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A title from the launch intent always wins, so page titles are then ignored. Otherwise a
     * non-empty page title is shown unless the current URL contains it, as when a title such as
     * about.html sits inside a URL ending in /about.html.
     */
    public void setWebTitle(String title) {
        if (!TextUtils.isEmpty(mTitle)) {

        } else if (!TextUtils.isEmpty(title)) {
            //判断webview返回的标题，如果匹配url，就不显示
            if (!mAgentWeb.getWebCreator().get().getUrl().contains(title)) {
                setToolbarTitle(title);
            }
        }
    }

    @Override
    protected void setToolbar() {
        if (!TextUtils.isEmpty(mTitle)) {
            setToolbarTitle(mTitle);
        }

        // The share text is built at tap time from the WebView's current title and URL.
        setTopRightButton("", R.drawable.ic_share, new BaseActivity.OnClickListener() {
            @Override
            public void onClick() {
                String title = mAgentWeb.getWebCreator().get().getTitle();
                String url = mAgentWeb.getWebCreator().get().getUrl();
                String content = "我刚在示例金融看到这个：" +
                        "【" + title + "】 " + url
                        + " 下载示例金融APP，开启您的投资理财之路 http://download.example/app";
                ShareUtils.shareInfos(WebPageActivity.this, title, content, url);
            }
        });

        // JEVENT styling replaces any title set above with a fixed string resource on a blue,
        // white-text toolbar.
        if (JEVENT.equals(webType)) {
            StatusBarUtils.statusBlackMode(this);
            barDivider.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.ic_back_white);
            toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
            toolbarTitle.setText(getString(R.string.jevent_toolbar_title));
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.jevent_blue));
        }

        if (JCLUB.equals(webType)) {
            StatusBarUtils.disableTranslucentStatusbar(this);
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The right-hand item shows only while the current mUrl contains isDetail=true; returning
        // true keeps the menu displayed.
        if (mUrl.contains("isDetail=true")) {
            menu.findItem(R.id.item_right).setVisible(true);
        } else {
            menu.findItem(R.id.item_right).setVisible(false);
        }
        return true;
    }

    /**
     * Subclasses can override this to return true once they have handled a jpcf URI, so that no
     * ACTION_VIEW intent is sent; here no URI is handled.
     */
    protected boolean dispatchScheme(Uri uri) {
        return false;
    }
}
