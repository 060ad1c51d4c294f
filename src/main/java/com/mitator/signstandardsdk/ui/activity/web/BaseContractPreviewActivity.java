/*
 * Base screen for viewing a document before acting on it. Subclasses supply the button text and
 * click action, call initWebview with the file, and can turn on a back confirmation with
 * setMybackListener. The bottom button is enabled only when both loaded and timeUp are true. Each
 * flag starts true when its check is off in Base, and is otherwise set later by its own path: a
 * page callback or a delayed task, both running on the UI thread. The layout is built in code, and
 * the WebView is destroyed with the activity.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.dns.Dns;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.dialog.CustomDialog;

/**
 * A document in the PDF viewer page with a foot tip and one bottom button. With
 * setCheckContractAllLoad the button is enabled only once the page reports through
 * js_interface.setBtnEnable() that the document is loaded, and with setMinContractBrowsingTime
 * only after that many seconds.
 */
public abstract class BaseContractPreviewActivity<V extends IBaseLoadingDialogView, P extends IBasePresenter> extends BaseMvpActivity<V, P> {
    protected WebView mWebView;
    protected TextView layoutTips;
    protected TextView mBottomBtn;
    private String mBackType;
    /**
     * Read once when the activity object is created, so a later change to Base's setting does not
     * affect a screen already open.
     */
    private boolean loaded = !Base.getCheckAllLoad();
    /**
     * A minimum of zero or less means no wait. With 5, for example, this stays false until the
     * delayed task in initView runs 5000 ms later.
     */
    private boolean timeUp = Base.getMinTime() <= 0;

    public abstract String setBtnTxt();

    public abstract void onClickBottomBtnEvent();

    @Override
    public int getLayoutId() {
        // Returns 0 here because createContentView builds the view tree in code.
        return 0;
    }

    @Override
    protected View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mWebView = new WebView(this);
        // Height 0 with weight 1 lets the WebView take all the vertical space left after the tips
        // and the button.
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layoutTips = new TextView(this);
        root.addView(layoutTips);
        mBottomBtn = new TextView(this);
        mBottomBtn.setGravity(android.view.Gravity.CENTER);
        root.addView(mBottomBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void initView() {
        super.initView();
        mBottomBtn.setText(setBtnTxt());
        Utils.setBtnDrawable(mBottomBtn, this);
        mBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomBtnEvent();
            }
        });
        setFootTips();
        // Sets the starting state, which is disabled unless both checks are already off.
        refreshBtn();
        if (!timeUp) {
            // The Handler is created on the UI thread, so timeUp and the button change on the same
            // thread as the JavaScript callback's runOnUiThread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeUp = true;
                    refreshBtn();
                }
            }, Base.getMinTime() * 1000L);
        }
    }

    private void refreshBtn() {
        mBottomBtn.setEnabled(loaded && timeUp);
    }

    /**
     * Loads the file in the PDF viewer: the native viewer for models that passed the device check,
     * the web viewer otherwise.
     */
    protected void initWebview(OssRemoteFile file) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Exposes setBtnEnable to the page as js_interface.setBtnEnable(). JavaScript is enabled
        // just above so the page can call it.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(), "js_interface");
        Dns dns = DnsFactory.getInstance().getDns();
        // Both low bits of Base.deviceModelInBlacklist must be set to pick the CDN viewer. For
        // example, 3 or 7 picks it, while 1 or 2 does not.
        String viewer = (Base.deviceModelInBlacklist & 3) == 3 ? dns.getPdfViewerUrlByCDN() : dns.getPdfViewerUrl();
        // Uri.encode percent-encodes the file URL, so its own slashes, ? and & characters do not
        // break the viewer address it is appended to.
        mWebView.loadUrl(viewer + Uri.encode(file.getUrl()));
    }

    public class MyJavascriptInterface {
        @JavascriptInterface
        public void setBtnEnable() {
            // Calls through the JavaScript bridge arrive off the UI thread, so the flag and the
            // view change are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    refreshBtn();
                }
            });
        }
    }

    public void setButtonIsVisible(boolean isVisible) {
        mBottomBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setFootTips() {
        // Fills the title from setToolbarTitle into the placeholder of the tip string resource.
        layoutTips.setText(getString(R.string.person_contract_tips, setToolbarTitle()));
    }

    /**
     * The title bar's back button asks before leaving, naming this document type.
     */
    protected void setMybackListener(String type) {
        mBackType = type;
    }

    @Override
    public void backClick() {
        // Without a type set through setMybackListener, back simply closes this screen.
        if (mBackType != null) {
            showBackDialog(mBackType);
        } else {
            finish();
        }
    }

    /**
     * Confirming leaves the whole signing flow: the host gets onBack and every signing screen
     * closes.
     */
    protected void showBackDialog(String type) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(getString(R.string.contract_back_dialog_tips, type))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order is: the host's listener first, then the bus event for the
                        // other signing screens, then this screen closes.
                        Base.callBackListener.onBack();
                        RxBus.get().post(new FinishAcitivtyEvent());
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // A touch outside does not dismiss the dialog, so leaving needs an explicit confirm or
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's page and JavaScript bridge when the screen goes away.
        mWebView.destroy();
    }
}
