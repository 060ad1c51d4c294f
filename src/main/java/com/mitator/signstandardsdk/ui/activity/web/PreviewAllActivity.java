/*
 * Pages through a list of files from the intent, one at a time, in a WebView that renders each
 * document through a viewer page. For each file, getFile asks the server for a preview link.
 * loadFile then picks a viewer through loadfileEx and loadUrl and resets the gating state. Two
 * flags gate moving on. toBottom is cleared for unread files when the batch must be read in full,
 * and set again when the page calls the JavaScript bridge. toZero is cleared while the minimum
 * reading countdown runs. signBtnEnable applies them to the buttons on the UI thread.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.base.window.BaseActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.http.dns.DnsFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PreviewAllActivity extends BaseActivity implements IBaseLoadingDialogView {

    /**
     * Both flags start true, so nothing blocks navigation until loadFile decides a file must be
     * read or timed.
     */
    private boolean toBottom = true, toZero = true;
    private List<FileInfoEx> files;
    WebView mWebView;
    LinearLayout mBtnHandWrite;
    RelativeLayout layoutTips;
    TextView btnPrev, btnNext;
    private Disposable countdownDisposable;
    /**
     * Position in files of the file on screen. initView calls files.get(index) at once, so it must
     * be a valid index when the activity starts.
     */
    private int index = 0;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        Bundle bundle = getIntent().getExtras();
        files = bundle.getParcelableArrayList("files");
        // getInt falls back to 0 when no index extra was passed.
        index = bundle.getInt("index");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_preview_all;
    }

    @Override
    public void initView() {
        super.initView();
        // The wait dialog stays up until the web view reports its first page start in
        // onPageStarted.
        showLoadingDialog("正在加载");
        mWebView = findViewById(R.id.webView);
        mBtnHandWrite = findViewById(R.id.BtnHandWrite);
        layoutTips = findViewById(R.id.layoutTips);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        initWebview();
        getFile(files.get(index));
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already at the first file, so there is nothing to go back to.
                if (index == 0) {
                    return;
                }
                index--;
                getFile(files.get(index));
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is refused with a hint while the current file still has to be scrolled to
                // the end. The countdown gate works separately, through the button's enabled
                // state.
                if (!toBottom) {
                    showMsg("滑动页面继续阅读，完毕后再操作");
                } else {
                    // On the last file the button closes the screen, which also posts the
                    // read-complete event in onDestroy.
                    if (index == files.size() - 1) {
                        finish();
                    } else {
                        index++;
                        getFile(files.get(index));
                    }
                }
            }
        });
    }

    private void getFile(FileInfoEx fileInfoEx) {
        setTitle(fileInfoEx.getFileName());
        // The file URL field holds JSON for an OssRemoteFile. Only its bucket name and object key
        // are used to request the preview link.
        OssRemoteFile ossRemoteFile = JSON.parseObject(fileInfoEx.getFileUrl(), OssRemoteFile.class);
        HttpMethod.getFileUrl(this, ossRemoteFile.getBucketName(), ossRemoteFile.getObjectKey(), new HttpCallback() {
            @Override
            public void onNext(Object t) {
                // The mWebView null check skips replies that arrive after onDestroy has destroyed
                // the view.
                if (t != null && mWebView != null) {
                    PreviewEntity entity = (PreviewEntity) t;
                    if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
                        showToastMsg("请重试");
                    } else {
                        loadFile(entity);
                    }

                }
            }

        });
    }

    private void loadFile(PreviewEntity file) {
        if (!TextUtils.isEmpty(file.getUrl())) {
            OssRemoteFile ossRemoteFile = new OssRemoteFile();
            ossRemoteFile.setUrl(file.getUrl());
            loadfileEx(ossRemoteFile);
            btnPrev.setEnabled(index != 0);
            // Sets the resting label first. When a countdown starts, delay overwrites it every
            // second.
            btnNext.setText(index == files.size() - 1 ? "阅读完毕" : "下一份");
            // 文件需要全部阅读完毕的文件，等待阅读完毕状态加载
            if (files.get(index).getRiskState() == 0 && Base.isSignBatchWithNeedReadAllFiles()) {
                // A riskState of 0 marks a file not yet read to the end. toBottom stays false
                // until the page calls setBtnEnable.
                toBottom = false;
                layoutTips.setVisibility(View.VISIBLE);
            } else {
                toBottom = true;
                layoutTips.setVisibility(View.GONE);
            }
            // 都没阅读最短时间的情况，则等待阅读完毕状态加载
            if (Base.getMinTime() > 0) {
                // Any countdown left from the previous file is stopped before deciding on a new
                // one, so two timers never write the label at once. When getMinTime is 0 or less,
                // this block is skipped and toZero keeps its previous value.
                if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                    countdownDisposable.dispose();
                }
                // Files already read (riskState not 0) skip the countdown and get the next button
                // enabled at once.
                if (files.get(index).getRiskState() == 0) {
                    toZero = false;
                    signBtnEnable();
                    delay();
                } else {
                    toZero = true;
                    signBtnEnable();
                }
            }
        } else {
            Base.callBackListener.onError(2, "订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        }
    }

    private void loadfileEx(final OssRemoteFile ossRemoteFile) {

        // Below API 28, and on vivo devices at exactly API 28, the bundled viewer page in the app
        // assets is used, with the file URL encoded into its file parameter. All other devices go
        // through the server-hosted viewer.
        if (Build.VERSION.SDK_INT < 28 || (Build.BRAND.toLowerCase().equals("vivo") && Build.VERSION.SDK_INT == 28)) {
            mWebView.loadUrl("file:///android_asset/pdf/web/viewer.html?file=" + Uri.encode(ossRemoteFile.getUrl()));
        } else {
            // deviceModelInBlacklist is shared through Base. The values 0 and 1 shift to 0 and
            // mean the model is unchecked, while 2 and 3 shift to 1 and skip the lookup. A reply
            // stores 3 when validResult is 1, and 2 otherwise.
            if (Base.deviceModelInBlacklist >>> 1 == 0) {
                HttpMethod.isDeviceModelinBlacklist(Build.MODEL, new HttpCallback() {
                    @Override
                    public void onNext(Object t) {
                        if (t != null) {
                            HashMap<String, Integer> map = (HashMap<String, Integer>) t;
                            Base.deviceModelInBlacklist = map.containsKey("validResult") && map.get("validResult") == 1 ? 3 : 2;
                        }
                        // The page loads whether or not the lookup answered. A null reply or an
                        // error leaves the stored value unchanged, so the next file asks again.
                        loadUrl(ossRemoteFile.getUrl());
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        loadUrl(ossRemoteFile.getUrl());
                    }
                });
            } else {
                loadUrl(ossRemoteFile.getUrl());
            }
        }
        // A pdfPage of 1 enables the buttons at once. The object built in loadFile sets only the
        // URL.
        if (ossRemoteFile.getPdfPage() != null && ossRemoteFile.getPdfPage() == 1) {
            signBtnEnable();
        }
    }

    private void loadUrl(String url) {
        if (mWebView == null) {
            return;
        }
        // Only 3 has both low bits set. For example, 3 & 3 = 3 picks the CDN viewer base, while 2
        // & 3 = 2 keeps the default one.
        if ((Base.deviceModelInBlacklist & 3) == 3) {
            mWebView.loadUrl(DnsFactory.getInstance().getDns().getPdfViewerUrlByCDN() + Uri.encode(url));
        } else {
            mWebView.loadUrl(DnsFactory.getInstance().getDns().getPdfViewerUrl() + Uri.encode(url));
        }
    }

    public void signBtnEnable() {
        // Posted to the UI thread because it is also called from the JavaScript bridge, and
        // WebView runs bridge methods off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only toZero enables the next button. toBottom is checked on click instead, and
                // here it only hides the tips.
                btnNext.setEnabled(toZero);
                btnPrev.setEnabled(index != 0);
                if (toBottom) {
                    layoutTips.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initWebview() {
        // The page reaches MyJavascriptInterface as js_interface. Its setBtnEnable call is what
        // clears the read-to-end gate.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(), "js_interface");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                hideWaitDialog();
            }
        });
        // These settings let pages loaded from file URLs, such as the asset viewer, read other
        // file and remote origins.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
    }

    @Override
    public void backClick() {
        // This only attaches the listener to the toolbar back view. The screen closes when that
        // view is tapped.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void delay() {
        // Emits 0 up to getMinTime() minus 1, the first value at once and then one per second,
        // handled on the main thread. With a minimum of 5 the label shows 5, 4, 3, 2, 1.
        // Completion restores the resting label and sets toZero so that signBtnEnable enables
        // next.
        countdownDisposable = Flowable.intervalRange(0, Base.getMinTime(), 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        btnNext.setText(Html.fromHtml(
                                getString(index == files.size() - 1 ? R.string.file_preview_last : R.string.file_preview_new_next,
                                        Base.getMinTime() - aLong)
                        ));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        toZero = true;
                        btnNext.setText(index == files.size() - 1 ? "阅读完毕" : "下一份");
                        signBtnEnable();
                    }
                }).subscribe();
    }

    private void setTitle(String title) {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(title);
    }


    @Override
    public void showMsg(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        showWaitDialog(msg);
    }

    @Override
    public void loadingDialogDismiss() {
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        // Subscribers are told the session ended each time this screen is destroyed, however it
        // was closed.
        RxBus.get().post("order_file_readed_complate", 1);
        if (mWebView != null) {
            mWebView.stopLoading();
            // The web view is torn down after the countdown is disposed. It is then set to null so
            // that late network replies skip loading.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }


    public class MyJavascriptInterface {
        @JavascriptInterface
        public void setBtnEnable() {
            // Acts only when the batch requires every file to be read. It posts the current file
            // to order_file_readed subscribers and marks it riskState 1, so a revisit skips the
            // read gate. It also sets toBottom so that the next click is accepted.
            if (Base.isSignBatchWithNeedReadAllFiles()) {
                RxBus.get().post("order_file_readed", files.get(index));
                files.get(index).setRiskState(1);
                toBottom = true;
                signBtnEnable();
            }
        }
    }
}
