/*
 * Shows a report list page in an AgentWeb-managed WebView under a native search bar, and lets the
 * page ask the app to email selected reports. Control passes both ways between page and app. The
 * page's title decides whether the native toolbar (detail page) or the search bar (list page) is
 * shown, and native searches are pushed into the page by calling a JavaScript function. Links with
 * the app's custom scheme are intercepted and routed to handleSchema, which parses the report list
 * and opens an email dialog whose confirm button posts it to the server. mBackToList and
 * mSearchOnReturn carry state from back navigation to the next title change, so the search is
 * re-applied on returning to the list.
 */
package com.dormenia.jptz.transaction;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.upload.AnnouncementsExportBody;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.just.library.AgentWeb;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 存续期报告
 */
public class SurvivingReportActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_search_container)
    LinearLayout llSearchContainer;
    @BindView(R.id.ll_web_container)
    LinearLayout llWebContainer;
    @BindView(R.id.ll_web_container_overlay)
    LinearLayout llWebContainerOverlay;

    private AgentWeb   mAgentWeb;
    private WebView    mWebView;
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This starts as true, so a custom-scheme link, or any exception while reading the
            // URL, is cancelled rather than loaded by the WebView.
            boolean iscancel = true;
            try {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                // 应用自定义 scheme 由本地处理
                if ("jpcf".equals(scheme)) {

                    handleSchema(uri);
                } else {
                    // Every other scheme goes to the default WebViewClient behaviour, which
                    // returns false and lets the WebView load the URL.
                    iscancel = super.shouldOverrideUrlLoading(view, request);
                }
            } catch (Exception e) {
                Logger.d("webView error = " + e.getMessage());
            }
            return iscancel;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Log.e(TAG, "---------onPageStarted.url=" + url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e(TAG, "---------onPageFinished.url=" + url);

        }

        // This overload is only called from API 23, as the annotation declares. Errors are only
        // logged.
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            Log.e(TAG, "---------onReceivedError.error=" + error.getDescription());
        }


    };
    private WebChromeClient         mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.e(TAG, "---------onReceivedTitle.title=" + title);
            // A title containing "详情" marks a detail page. The native toolbar shows with that
            // title, the search bar hides, and mBackToList records that a back press will leave a
            // detail page.
            if (title.contains("详情")) {
                toolbar.setVisibility(View.VISIBLE);
                setToolbarTitle(title);
                llSearchContainer.setVisibility(View.GONE);
                mBackToList = true;
            } else {
                toolbar.setVisibility(View.GONE);
                llSearchContainer.setVisibility(View.VISIBLE);
                mBackToList = false;
                // onBackPressed sets this flag, and it is consumed once here, so the list page
                // gets the search re-run with mSearchKey after the return.
                if (mSearchOnReturn) {
                    mSearchOnReturn = false;
                    reloadWebView(mSearchKey);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }


    };
    private AndroidInterface        mAndroidInterface;
    private String                  mUrl;
    /**
     * The anonymous clients above read TAG only inside callbacks, which run after construction, so
     * their earlier declaration is harmless.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * This is true while the last title marked a detail page.
     */
    private boolean mBackToList;
    /**
     * A one-shot flag that asks the next list-page title to re-run the search.
     */
    private boolean mSearchOnReturn;
    /**
     * Holds the report entries parsed from the last reportToEmail link, which send uses as the
     * export body's announcements.
     */
    private Map<String, String> pdfMap;
    /**
     * Holds the last trimmed search text, read from etSearch on a search, an overlay tap or a back
     * press.
     */
    private String              mSearchKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surviving_report);
        ButterKnife.bind(this);


        //设置沉浸式状态栏
        StatusBarUtils.enableTranslucentStatusbar(this);
        //设置状态栏文字颜色
        StatusBarUtils.statusLightMode(this);

        // This must be set before initWebView, which loads it.
        mUrl = "https://reports.example/2.32.0/index.html#/notices/";
        initView();
        initWebView();
    }

    private void initView() {
        etSearch.clearFocus();
        // The overlay covers the web container only while the search box has focus. Tapping it
        // runs the overlay branch of onClick.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    llWebContainerOverlay.setVisibility(View.VISIBLE);
                } else {
                    llWebContainerOverlay.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initWebView() {
        // AgentWeb creates the WebView inside llWebContainer, sized to fill it, and starts loading
        // mUrl.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(llWebContainer, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()
                .setIndicatorColor(android.R.color.transparent)
                .setSecutityType(AgentWeb.SecurityType.strict) //严格模式
                .createAgentWeb()
                .ready()
                .go(mUrl);
        mAgentWeb.clearWebCache();
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        String userAgentString = webSettings.getUserAgentString();
        // The user agent becomes the WebView default with "/FROM_JPCF" appended. It is applied
        // below, after the clients are installed.
        String userAgent = userAgentString + "/FROM_JPCF";
        mWebView = mAgentWeb.getWebCreator().get();
        // Installs the clients above, which handle the custom scheme and the title-driven
        // switching between toolbar and search bar.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        VdsAgent.setWebChromeClient(mWebView, mWebChromeClient);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);

        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgent);
        mAndroidInterface = new AndroidInterface(this, new AndroidInterface.OnJsCallBackListener() {
            @Override
            public void onJsCallBack(int callBack, Object param) {

            }
        });
        // Exposes mAndroidInterface to page scripts under the name JSBridge. Its callback listener
        // does nothing here.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", mAndroidInterface);
        // The WebView lifecycle is forwarded by hand here and in onPause, onResume and onDestroy
        // below.
        mAgentWeb.getWebLifeCycle().onResume();//恢复

    }

    private void reloadWebView(String searchKey) {
        // The page performs the search itself: this calls the page's Hybrids.onSearch with the
        // key, even when the key is empty.
        mAgentWeb.getJsEntraceAccess().quickCallJs("Hybrids.onSearch", searchKey);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 如果输入法处于激活状态，则隐藏
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            //获取焦点
            getWindow().getDecorView().requestFocus();
        }
    }

    /**
     * Only the path "/reportToEmail" is handled. Other paths on the custom scheme do nothing, and
     * their navigation is still cancelled because iscancel stays true.
     */
    private void handleSchema(Uri uri) {
        String path = uri.getPath();
        if ("/reportToEmail".equals(path)) {

            // The "list" query parameter carries JSON. The empty HashMap only supplies the class
            // Gson parses into, and the parsed map then replaces it. Without the parameter, Gson
            // returns null and pdfMap becomes null.
            String list = uri.getQueryParameter("list");
            Gson gson = new Gson();
            pdfMap =new HashMap<>();
            pdfMap = gson.fromJson(list, pdfMap.getClass());
            showReportToEmailDialog();
        }
    }

    private void showReportToEmailDialog() {
        // The dialog is inflated from a custom layout and closes on cancel, on an outside touch,
        // on back, or on confirm.
        View llayout = LayoutInflater.from(this).inflate(R.layout.custom_dialog_cx_send_email, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(llayout).create();
        final EditText etEmail = (EditText) llayout.findViewById(R.id.et_email);
        Button btnConfirm = (Button) llayout.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) llayout.findViewById(R.id.btn_cancel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // The dialog closes before the request starts, and the entered text is sent
                // untrimmed.
                send(etEmail.getText().toString());
            }
        });
    }

    private void send(String email) {
        AnnouncementsExportBody body = new AnnouncementsExportBody();
        body.setEmail(email);
        // Uses the map from the most recent reportToEmail link.
        body.setAnnouncements(pdfMap);
        Observable<HttpResult<Object>> ob = Api.getDefault().sendAnnouncementsExport(body);
        HttpUtil.getInstance()
                .toSubscribe(ob, new ProgressSubscriber<Object>(this) {
                    @Override
                    protected void _onNext(Object object) {
                        Toast toast = Toast.makeText(SurvivingReportActivity.this, "发送成功", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        Toast toast = Toast.makeText(SurvivingReportActivity.this, message, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                        false, false, ResponseType.TRANDITIONAL);


    }


    @Override
    protected void setToolbar() {
        // The toolbar starts hidden, and onReceivedTitle shows it only on detail pages.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // Each lifecycle step is forwarded to AgentWeb, so the WebView pauses, resumes and is
        // destroyed together with the activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * Starts the activity without extras, so it always opens the fixed base page.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SurvivingReportActivity.class);
        context.startActivity(intent);
    }


    @OnClick({ R.id.iv_back, R.id.iv_search,R.id.ll_web_container_overlay})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // A tap on the overlay ends editing. The keyboard hides, and clearing focus hides the
            // overlay through the focus listener before the key is read.
            case R.id.ll_web_container_overlay:
                hideKeyboard();
                etSearch.clearFocus();
                mSearchKey = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(mSearchKey)) {
                    reloadWebView(mSearchKey);
                }
                break;
            // The search button always pushes the current key to the page, even when it is empty.
            case R.id.iv_search:
                hideKeyboard();
                etSearch.clearFocus();
                mSearchKey = etSearch.getText().toString().trim();
                reloadWebView(mSearchKey);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's web history first and closes the activity only when there is none
        // left.
        if (mWebView.canGoBack()) {
            mSearchKey = etSearch.getText().toString().trim();
            // Leaving a detail page with a non-empty key sets mSearchOnReturn, so the list page's
            // next title re-applies the search. Both branches go back one step.
            if (!TextUtils.isEmpty(mSearchKey) && mBackToList) {
                mSearchOnReturn = true;
                mWebView.goBack();
            } else
                mWebView.goBack();
        } else
            super.onBackPressed();
    }
}
