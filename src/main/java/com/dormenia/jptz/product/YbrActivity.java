/*
 * Shows a web page inside AgentWeb, after a one-time introduction for each user. On the first
 * visit, tracked in Hawk by "isYbrFirstLaunch" plus the user id, an intro panel with a policy link
 * and a continue button comes first. Otherwise the page URL is requested at once. getYiBaiRunUrl
 * builds the web view from the returned content, or reloads it once the page has navigated. The
 * WebViewClient reads navigation paths to close the screen or to request a new URL, and records
 * main-frame load errors. The activity forwards resume, pause and destroy to AgentWeb's lifecycle.
 */
package com.dormenia.jptz.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.yibairun.YiBaiRunUrlInfo;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.just.library.AgentWeb;
import com.orhanobut.hawk.Hawk;

import rx.Observable;

public class YbrActivity extends BaseActivity {

    @BindView(R.id.ll_first_launch)
    LinearLayout llFirstLaunch;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.webview_container)
    LinearLayout webviewContainer;
    /**
     * The user id is read from Hawk (default "") and used to keep the first-launch flag separate
     * for each user.
     */
    private String userId;
    private AgentWeb mAgentWeb;
    /**
     * isLoad becomes true on the first intercepted navigation. From then on, a new URL response
     * reloads the current page instead of building a new web view.
     */
    private boolean isLoad;
    /**
     * isWebError is set by a main-frame error and cleared at each page finish. isSuccess is true
     * only when a page finishes without an error before it.
     */
    private boolean isWebError;
    private boolean isSuccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybr);
        ButterKnife.bind(this);
        userId = Hawk.get("userId", "");
        initView();
    }

    private void initView() {
        // The default of true shows the intro to a user never seen before. The flag is cleared
        // only when continue is pressed, so leaving without pressing it shows the intro again.
        if (Hawk.<Boolean>get("isYbrFirstLaunch" + userId, true)) {
            btnSubmit.setText(R.string.ybr_continue);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Hawk.put("isYbrFirstLaunch" + userId, false);
                    llFirstLaunch.setVisibility(View.GONE);
                    getYiBaiRunUrl();
                }
            });
            setupPolicy();
        } else {

            llFirstLaunch.setVisibility(View.GONE);
            getYiBaiRunUrl();
        }
    }

    private void getYiBaiRunUrl() {
        Observable<YiBaiRunUrlInfo> ob = Api.getDefault().getYiBaiRunUrl();
        HttpUtil.getInstance().toSubscribe(
                ob,
                new ProgressSubscriber<YiBaiRunUrlInfo>(this) {
                    @Override
                    protected void _onNext(YiBaiRunUrlInfo yiBaiRunUrlInfo) {
                        // The reload branch does not use the content just returned; only the first
                        // response's content is loaded.
                        if (isLoad && mAgentWeb != null) {
                            mAgentWeb.getLoader().reload();
                        } else {
                            initWebView(yiBaiRunUrlInfo.getContent());
                        }
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        // The result code "TA999" shows the load-failure toast and leaves the
                        // screen. Any other error shows a dialog saying real-name authentication
                        // and risk assessment are unfinished, with a button that opens
                        // AuthenticationCenterActivity.
                        if ("TA999".equals(resultCode)) {
                            showWebError();
                        } else {
                            AlertDialogUtils.showConfirmDialog(YbrActivity.this,
                                    true,
                                    "",
                                    "未完成实名认证、风险评测",
                                    "去个人中心",
                                    new AlertDialogUtils.ImplAlertDialog() {
                                        @Override
                                        public void onConfirm(Object object) {
                                            startActivity(new Intent(YbrActivity.this, AuthenticationCenterActivity.class));
                                        }
                                    });
                        }
                    }
                },
                true,
                CacheKey.DEFAULT,
                ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, ResponseType.HAL);
    }

    private void initWebView(String url) {
        webviewContainer = (LinearLayout) findViewById(R.id.webview_container);
        // -1 is MATCH_PARENT, so the web view fills the container. The builder adds a progress
        // indicator in progress_blue, applies the strict security type and the client below, then
        // loads the URL.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webviewContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(ContextCompat.getColor(this, R.color.progress_blue))
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        isLoad = true;

                        Uri uri = Uri.parse(url);
                        // getPath can return null for URIs without a path, hence the fallback to
                        // "". request100RunToken fetches a new URL, and because isLoad is already
                        // true, that success reloads the page. The super result is returned
                        // unchanged.
                        String path = uri.getPath() == null ? "" : uri.getPath();
                        if (path.contains("close100RunWebView")) {
                            onBackPressed();
                        } else if (path.contains("request100RunToken")) {
                            getYiBaiRunUrl();
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Errors from sub-resources are ignored; only a failed main page closes
                        // the screen.
                        if (!request.isForMainFrame()) {
                            return;
                        }
                        isWebError = true;
                        isSuccess = false;

                        showWebError();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (!isWebError) { //出现错误的时候已经复位了
                            isSuccess = true;
                        }
                        // Clearing the flag lets the next load start without a leftover error.
                        isWebError = false;
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);

        // The cache is cleared each time the web view is built. Resuming right away matters
        // because the activity's onResume has usually already run when the asynchronous response
        // arrives.
        mAgentWeb.clearWebCache();
        WebView webView = mAgentWeb.getWebCreator().get();
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        mAgentWeb.getWebLifeCycle().onResume();
    }

    private void setupPolicy() {
        // Wraps the policy text in a font tag coloured with text_blue and shows it as spannable
        // text.
        String styledText = "<font color='" + getResources().getColor(R.color.text_blue) + "'>" + getString(R.string.ybr_policy) + "</font>";
        tvPolicy.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens WebPageActivity with the policy title and a url extra.
                Intent intent = new Intent(YbrActivity.this, WebPageActivity.class);
                intent.putExtra("title", getString(R.string.ybr_policy));
                intent.putExtra("url", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setToolbar() {
        // The toolbar is hidden, yet its title is still set.
        toolbar.setVisibility(View.GONE);
        setToolbarTitle(R.string.ybr);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check is needed because AgentWeb exists only after the URL request succeeds.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the superclass call.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // AgentWeb is torn down before the superclass destroys the activity.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Shows "加载失败" ("load failed") and leaves the screen through onBackPressed. It is used for
     * main-frame web errors and for the TA999 result code.
     */
    private void showWebError() {
        Toast toast = Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        onBackPressed();
    }
}
