/*
 * Shows one web page inside a pull-to-refresh layout, and shows an error view instead when the
 * device is offline, the main frame fails, or loading stalls. Creating the view starts a refresh.
 * The refresh listener builds the AgentWeb instance on first use and reloads it afterwards. Each
 * page start arms a 30-second timer and clears the error flag, a main-frame error sets that flag,
 * and progress of 80 or more cancels the timer and picks between the page and the error view.
 * Links the page tries to follow are sent to other activities instead of loading in place.
 */
package com.dormenia.jptz.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseFragment;
import com.dormenia.jptz.R;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.h5.NewsWebPageActivity;
import com.dormenia.jptz.utils.NetUtils;
import com.just.library.AgentWeb;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InfoFragment extends BaseFragment {

    @BindView(R.id.swiprefreshlayout)
    SwipeRefreshLayoutFinal refreshLayout;

    @BindView(R.id.web_container)
    LinearLayout mWebContainer;
    @BindView(R.id.web_loading)
    ImageView mWebLoading;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    private View mContentView;
    private AgentWeb mAgentWeb;
    /**
     * Passed to the base showErrorView; it starts true and is set false once a page first finishes
     * without a main-frame error, and nothing here sets it back.
     */
    private boolean isErrorCoverPage = true;

    private Subscription subscription;
    /**
     * True while a load is in flight; the 30-second timer shows the timeout error only if this is
     * still true when it fires.
     */
    private boolean timeout;

    private String mUrl;
    /**
     * Reset at each page start, set only by a main-frame error, and read when progress reaches 80.
     */
    private boolean isError;

    /**
     * The URL is held in this field and also put into the arguments Bundle.
     */
    public static InfoFragment newInstance(String url) {
        InfoFragment fragment = new InfoFragment();
        // The field serves the first onCreate; the Bundle copy lets onCreate recover the URL when
        // the system re-creates the fragment through the no-argument constructor.
        fragment.mUrl = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the arguments only when the field is empty, which is the re-created case.
        if (mUrl == null && getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending timeout so its callback cannot reach views that are being torn down.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (mAgentWeb != null) {
            // Dropping the reference after destroy means the next view's first refresh goes
            // through initWebView again instead of reload.
            mAgentWeb.getWebCreator().get().destroy();
            mAgentWeb = null;
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // initWebView and showErrorView both use mContext, so it must be set before the refresh
        // below can run.
        mContext = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, mContentView);
        initView();
        // The listener registered in initView is what loads the page, so initView has to run
        // before this call.
        refreshLayout.autoRefresh();
        return mContentView;
    }

    private void initView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once and the no-internet error is shown;
                // no load is started.
                if (!NetUtils.isConnected(getActivity())) {
                    refreshLayout.onRefreshComplete();
                    showErrorView();
                } else {
                    // The first refresh creates the WebView and loads mUrl; every later refresh
                    // reloads the current page.
                    if (mAgentWeb == null) {
                        initWebView();
                    } else {
                        mAgentWeb.getLoader().reload();
                    }
                }
            }
        });
    }

    private void initWebView() {
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                VdsAgent.onProgressChangedStart(webView, i);
                // Example: progress 50 does nothing, while 80 and above cancels the timer and
                // settles the view. A load can report several values at or above 80 (such as 85
                // and 100), and each one repeats the same outcome.
                if (i >= 80) {
                    timeout = false;
                    subscription.unsubscribe();
                    if (isError) {
                        showErrorView();
                        mWebLoading.setVisibility(View.GONE);
                        mWebContainer.setVisibility(View.GONE);
                    } else {
                        isErrorCoverPage = false;
                        removeErrorView();
                        mWebLoading.setVisibility(View.GONE);
                        mWebContainer.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.onRefreshComplete();
                }
                VdsAgent.onProgressChangedEnd(webView, i);
            }

        };
        mAgentWeb = AgentWeb.with(mContext)
                .setAgentWebParent(mWebContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .closeProgressBar()
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logger.d("webUrl = " + url);
                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        // Links with the jpcf scheme go to the system as ACTION_VIEW intents;
                        // every other URL opens in NewsWebPageActivity.
                        if ("jpcf".equals(scheme)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } else {
                            Intent intent = new Intent(mContext, NewsWebPageActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                        // Returning true for every link keeps this WebView on the page it first
                        // loaded.
                        return true;
                    }

                    @Override
                    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                        // Only a failure of the main frame marks the load as failed; a broken
                        // sub-resource such as an image does not.
                        if (request.isForMainFrame()) {
                            isError = true;
                        }
                    }

                    // With an empty body, HTTP error statuses leave isError unchanged.
                    @Override
                    public void onReceivedHttpError(WebView webView, WebResourceRequest request,
                            WebResourceResponse errorResponse) {

                    }

                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                        // Each page start re-arms the timeout and clears any error left by the
                        // previous attempt.
                        timeout = true;
                        isError = false;
                        // Fires once, 30 seconds later, on the main thread; if progress never
                        // reached 80, timeout is still true and the error view replaces the page.
                        subscription = Observable.timer(30, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        if (timeout) {
                                            Toast toast = Toast.makeText(mContext, R.string.error_timeout,
                                                    Toast.LENGTH_SHORT);
                                            toast.show();
                                            VdsAgent.showToast(toast);
                                            refreshLayout.onRefreshComplete();
                                            showErrorView();
                                            mWebLoading.setVisibility(View.GONE);
                                            mWebContainer.setVisibility(View.GONE);
                                        }
                                    }
                                });
                    }
                })
                .setWebChromeClient(webChromeClient)
                .createAgentWeb()
                .ready()
                .go(mUrl);
        mAgentWeb.clearWebCache();
        WebView webView = mAgentWeb.getWebCreator().get();
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    private void showErrorView() {
        // The message follows current connectivity: offline gives NO_INTERNET, and otherwise
        // UNKNOWN_ERROR covers both main-frame errors and timeouts.
        boolean isConnected = NetUtils.isConnected(getActivity());
        ErrorType errorType = isConnected ? ErrorType.UNKNOWN_ERROR : ErrorType.NO_INTERNET;
        String errorMsg = isConnected ? getString(R.string.error_http_unknown) : getString(R.string.error_no_internet);
        showErrorView(mContext, errorType, errorMsg, isErrorCoverPage, flRoot, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry goes through autoRefresh, so it follows the same offline check and the
                // same create-or-reload path as a pull.
                refreshLayout.autoRefresh();
            }
        });
    }

}
