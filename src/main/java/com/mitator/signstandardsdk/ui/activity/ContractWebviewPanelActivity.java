/*
 * Runs a signature pad inside a JS-bridge WebView and turns the drawn or stored signature into a
 * signing request. On first window focus it loads either the blank hand-drawn panel or the auto
 * panel with the stored signature image URL, then starts a one-second watchdog that waits for the
 * page's "readySignature" call. The toolbar menu asks the page for a PNG, shows a confirm dialog
 * that may also verify a password, and then sends a request chosen by the RxBus tag from the
 * launch intent. The result is posted on RxBus under that same tag, and the activity finishes. The
 * load methods share the isReady, disposable and mBuilder state.
 */
package com.mitator.signstandardsdk.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.PanelSignModel;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.event.HasSignPicEvent;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.http.bean.WebViewPanelEntity;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.ui.contract.CommonSignContract;
import com.mitator.signstandardsdk.ui.presenter.CommonSignPresenter;
import com.mitator.signstandardsdk.utils.LogUtil;
import com.mitator.signstandardsdk.utils.jsbridge.BridgeHandler;
import com.mitator.signstandardsdk.utils.jsbridge.BridgeWebView;
import com.mitator.signstandardsdk.utils.jsbridge.CallBackFunction;
import com.mitator.signstandardsdk.utils.jsbridge.DefaultHandler;
import com.mitator.signstandardsdk.utils.rx.RxUtil;
import com.mitator.signstandardsdk.widget.dialog.SignSureDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContractWebviewPanelActivity extends BaseMvpActivity<CommonSignContract.IView, CommonSignContract.IPresenter> implements CommonSignContract.IView {
    Button mBtn;
    private BridgeWebView webView;
    /**
     * Read from the "rxbug_tag" extra. It selects which request verifySuccess sends and is the
     * RxBus tag every result is posted under. verifySuccess calls equals on it, so the launcher
     * must supply it.
     */
    private String mRxBusTag;
    private SignFileParam mSignFileParam;
    /**
     * Non-null only while a confirm dialog is open. showDialog uses it as its guard, and cancel
     * and verifySuccess reset it.
     */
    private SignSureDialog.Builder mBuilder;
    private String mDialogTitle = "提示";
    private String mDialogContent = "是否确认提交？";
    private boolean isFinancial = false;
    /**
     * Cleared by startLoad and set by loadSuccess when the page reports it is ready. The watchdog
     * reads it on each tick.
     */
    private boolean isReady = false;
    /**
     * The watchdog subscription from startLoad. loadComplate disposes it and sets it to null.
     */
    private Disposable disposable;
    /**
     * Set on the first window focus so that bridge setup and URL loading run once.
     * onConfigurationChanged also checks it before reloading.
     */
    private boolean webviewInited = false;
    private String userNo;
    private String fileIds;
    private int isPortrait;
    /**
     * The dialog title and content replace the defaults only when their extras are non-empty.
     * signFileParam is only read by the "file_sign" branch of verifySuccess.
     */
    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        mRxBusTag = getIntent().getStringExtra("rxbug_tag");
        userNo=getIntent().getStringExtra("param_user_no");
        fileIds=getIntent().getStringExtra("param_file_id");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mDialogTitle = getIntent().getStringExtra("title");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            mDialogContent = getIntent().getStringExtra("content");
        }
        isFinancial = getIntent().getBooleanExtra("financial", false);
        if(getIntent().getSerializableExtra("signFileParam")!=null){
            mSignFileParam= (SignFileParam) getIntent().getSerializableExtra("signFileParam");
        }
    }

    @Override
    public CommonSignContract.IPresenter initPresenter() {
        return new CommonSignPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (BridgeWebView) findViewById(R.id.webView);
        // If the orientation stored in Base by the changeRotation handler differs from the current
        // configuration's value, that orientation is requested on creation.
        final int mCurrentOrientation = getResources().getConfiguration().orientation;
        final int orientation = Base.getPanelOrientation();
        if(mCurrentOrientation!=orientation){
            setRequestedOrientation(orientation);
        }
    }


    /**
     * After setup the page has to report ready again after a configuration change, so the page is
     * reloaded and the watchdog restarted. Before setup nothing is loaded yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(webviewInited) {
            webView.reload();
            startLoad();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webjs_panel;
    }

    @Override
    protected String setToolbarTitle() {
        return "签名";
    }

    /**
     * Setup waits until the window first gains focus, and the flag is set before any early return.
     * A failed setup therefore is not retried, and loadFailed finishes the activity anyway.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!webviewInited){
            webviewInited = true;
            this.webView.setDefaultHandler(new DefaultHandler());
            // The page calls this handler once the panel can be drawn on. loadSuccess then stops
            // the watchdog and closes the loading dialog.
            this.webView.registerHandler("readySignature", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    loadSuccess();
                }
            });
            // Hand mode or the financial flow loads the blank panel. Otherwise the auto panel
            // needs the stored signature image, kept in Base as OssRemoteFile JSON.
            if(Base.getPanelSignModel() == PanelSignModel.HAND||isFinancial){
                String webPanelUrl = DnsFactory.getInstance().getDns().getWebPanelUrl();
                webView.loadUrl(webPanelUrl);
                VdsAgent.loadUrl((View) webView, webPanelUrl);
            }else{
                // With no stored signature image, loadFailed(-1) shows the data error, posts
                // FinishAcitivtyEvent and finishes.
                if(TextUtils.isEmpty(Base.getSignatureImage())) {
                    loadFailed(-1);
                    return;
                }
                OssRemoteFile ossRemoteFile =JSON.parseObject(Base.getSignatureImage(), OssRemoteFile.class);
                // The image URL is URL-encoded so that it can be appended directly to the auto
                // panel URL.
                String imgPath=URLEncoder.encode(ossRemoteFile.getUrl());
                if(!TextUtils.isEmpty(imgPath)) {
                    String autoPanelUrl = DnsFactory.getInstance().getDns().getAutoPanelUrl() + imgPath;
                    webView.loadUrl(autoPanelUrl);
                    VdsAgent.loadUrl((View) webView, autoPanelUrl);
                }else{
                    loadFailed(-1);
                    return;
                }
            }
            // The watchdog starts only after a URL was loaded. The two failure branches return
            // before reaching this line.
            startLoad();
            // The page asks for rotation here. The handler flips between portrait and landscape
            // and stores the choice in Base so that onCreate applies it again. It then reloads and
            // restarts the watchdog, because the page must report ready once more. An undefined
            // orientation only reloads.
            this.webView.registerHandler("changeRotation", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    final int mCurrentOrientation = getResources().getConfiguration().orientation;
                    if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        Base.setPanelOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        LogUtil.loge("-------","竖屏");
                    } else if(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        Base.setPanelOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        LogUtil.loge("-------","横屏");
                    }
                    webView.reload();
                    startLoad();
                }
            });
        }
    }

    /**
     * Shows the loading dialog and ticks once per second. Observable.interval emits 0 after the
     * first second, so tick 10 arrives about 11 s after the start and triggers one reload. Tick
     * 40, about 41 s after the start, gives up through loadFailed(0). The reload does not restart
     * the count, so the same subscription carries on to 40.
     */
    private void startLoad(){
        Log.i("webview","startload");
        isReady = false;
        showLoadingDialog("正在加载");
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxUtil.<Long>applySchedulersForRetrofit())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong == 10 && !isReady) {
                            webView.reload();
                        } else if (aLong == 40 && !isReady) {
                            loadFailed(0);
                        }
                    }
                });
    }
    /**加载成功回传*/
    private void loadSuccess(){
        Log.i("webview","loadSuccess");
        isReady = true;
        loadComplate();
    }
    /**加载失败回传及操作*/
    private void loadFailed(int type){
        Log.i("webview","loadFailed");
        // Runs first so that the loading dialog is dismissed and the timer stopped before the
        // activity finishes.
        loadComplate();
        isReady = false;
        if(type==-1){
            showMsg("自动签名模式数据错误，请稍后重试！");
            RxBus.get().post(new FinishAcitivtyEvent());
        }else {
            showMsg("签名板加载失败，请重试");
        }
        finish();
    }
    /**加载结束*/
    private void loadComplate(){
        Log.i("webview", "loadComplate");
        loadingDialogDismiss();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
    @Override
    public void initView() {
        super.initView();
        // Shows the toolbar menu whose click lands in menuClick.
        setMenuVisible();
    }

    @Override
    public void menuClick() {
        webView.callHandler("getPng", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtil.loge(TAG, "来自web的回传数据：" + data);
                WebViewPanelEntity entitiy = JSONObject.parseObject(data,WebViewPanelEntity.class);
                if(!entitiy.getIsSign()){
                    showToastMsg("请签名！");
                }else {
                    String str=entitiy.getPng().substring(entitiy.getPng().indexOf(",") + 1);
                    HasSignPicEvent event = new HasSignPicEvent();
                    event.setPicbase64(str);
                    showDialog(event);
                }
            }

        });
    }

    /**
     * Synchronized and guarded by mBuilder, so taps while a dialog is open show nothing. The
     * password field appears only when Base requires password verification and this is not the
     * financial flow. The message prefers Base.getSignText when it is non-empty.
     */
    private synchronized void showDialog(final HasSignPicEvent event) {
        if (mBuilder == null) {
            mBuilder = new SignSureDialog.Builder(this);
            SignSureDialog dialog = mBuilder.setTitle(mDialogTitle)
                    .setInputEable(Base.isVerifyPwd() && !isFinancial)
                    .setMessage(TextUtils.isEmpty(Base.getSignText()) ? mDialogContent : Base.getSignText())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // The presenter receives the event and the dialog, which match
                            // verifySuccess's parameters. On a wrong password, verifyError writes
                            // a warning into the still-open dialog.
                            if (Base.isVerifyPwd() && !isFinancial) {
                                String pwdStr = mBuilder.getPwdStr();
                                mPresenter.verifySignPwd(event, Base.getUserNo(), pwdStr, dialog);
                            } else {
                                verifySuccess(event, dialog);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            // Resetting the builder lets the next menu click open a fresh dialog.
                            mBuilder = null;
                        }
                    })
                    .create();
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @Override
    public void verifyError() {
        // The dialog stays open, so mBuilder is still set and the user can retry the password.
        mBuilder.setPwdWarning("密码输入错误");
    }

    @Override
    public void verifySuccess(final HasSignPicEvent event, final DialogInterface dialogInterface) {

        // The dialog is closed and the builder reset before the request, so a later click can open
        // a new dialog.
        dialogInterface.dismiss();
        mBuilder = null;
        // The tag selects the request: "contract_sign" sends 1, "risk_investor_sign" 2,
        // "supplement_sign" 3, and "risk_financial_sign" 4 when the financial name or ID is
        // missing. Presenter results come back through signOrderFileSuccess and the other view
        // callbacks. An unrecognised tag sends nothing and leaves the activity open.
        if (mRxBusTag.equals("contract_sign")) {
            mPresenter.signOrderFile(Base.orderNo, event.getPicbase64(), 1);
        } else if (mRxBusTag.equals("risk_investor_sign")) {
            mPresenter.signOrderFile(Base.orderNo, event.getPicbase64(), 2);
        } else if (mRxBusTag.equals("risk_financial_sign")) {
            // With both the financial ID card number and name set, HttpMethod is called directly.
            // On success the Base fields are cleared so that a later signing does not reuse them.
            // On error the activity finishes without posting anything.
            if (!TextUtils.isEmpty(Base.financialIdCardNo) && !TextUtils.isEmpty(Base.financialName)) {
                HttpMethod.signRiskWithFinancial(this, event.getPicbase64(), new HttpCallback() {
                    @Override
                    public void onNext(Object args) {
                        OrderInfo orderInfo = null;
                        if (args != null) {
                            orderInfo = (OrderInfo) args;
                        }
                        RxBus.get().post(mRxBusTag, orderInfo);
                        Base.financialIdCardNo = null;
                        Base.financialName = null;
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        finish();
                    }
                });
            } else {
                mPresenter.signOrderFile(Base.orderNo, event.getPicbase64(), 4);
            }
        } else if (mRxBusTag.equals("supplement_sign")) {
            mPresenter.signOrderFile(Base.orderNo, event.getPicbase64(), 3);
        } else if (mRxBusTag.equals("file_sign")) {
            mPresenter.signFile(mSignFileParam, event.getPicbase64());
        } else if (mRxBusTag.equals("contract_visit")) {
            // 回访确认书签名
            String visitcode = getIntent().getStringExtra("param_visit_code");
            // The visit code and the answers JSON come from the bundle built by
            // OrderVisitComfirmActivity.toPanelActivity.
            String requestJson = getIntent().getStringExtra("param_visit_requestion");
            mPresenter.visitSure(visitcode, Base.orderNo, requestJson, event.getPicbase64());
        }else if(mRxBusTag.equals("order_files_sign")){
            HttpMethod.signOrderFiles(this, userNo,fileIds, event.getPicbase64(), new HttpCallback() {
                @Override
                public void onNext(Object args) {
                    // This branch posts the number 0 under the tag, not a result object.
                    RxBus.get().post(mRxBusTag, 0);
                    finish();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    finish();
                }
            });
        }
    }

    @Override
    public void signOrderFileSuccess(OrderInfo orderInfo) {
        // Posting under mRxBusTag delivers the result to whichever screen subscribed to that tag.
        // For "contract_visit" that is OrderVisitComfirmActivity.signResult.
        RxBus.get().post(mRxBusTag, orderInfo);
        finish();
    }

    /**
     * 签名单一文件成功回调
     *
     * @params 文件信息
     */
    @Override
    public void signSignalFileSuccess(FileInfo fileInfo) {
        RxBus.get().post(mRxBusTag, fileInfo);
        finish();
    }

    /**
     * 回访确认书结果
     *
     * @param orderVisitEntity
     */
    @Override
    public void signVisitFileSuccess(OrderVisitEntity orderVisitEntity) {
        RxBus.get().post(mRxBusTag, orderVisitEntity);
        finish();
    }

    @Override
    public void signFailed() {
        finish();
    }

    /**
     * 印章
     * @param seals
     */
    @Override
    public void setSeals(List<Seal> seals) {
    }

    @Override
    public void onError() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the watchdog first so that a late tick cannot reload or fail a destroyed WebView.
        // The WebView is then stopped, has JavaScript disabled, is cleared and destroyed, and set
        // to null.
        loadComplate();
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
