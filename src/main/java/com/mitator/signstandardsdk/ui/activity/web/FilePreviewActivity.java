/*
 * Lets the user preview an order's risk-disclosure documents and its contract, one per bottom
 * radio tab, before going on to signing. initView reads the order held in Base, shows a button for
 * each available document and stores that document's URL in map under the button id. It then
 * checks the first visible button, and onCheckedChanged loads the matching URL into the PDF
 * viewer. The sign button checks the order state and the next-screen class in the intent bundle,
 * then either forwards directly or asks the presenter for a sale-service agreement;
 * getSaleServiceAgreement uses the answer to choose the next screen. Back presses and errors are
 * reported to the host through Base.callBackListener.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.ui.contract.BlankContract;
import com.mitator.signstandardsdk.ui.presenter.BlankPresenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.OnMultiClickListener;
import com.mitator.signstandardsdk.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class FilePreviewActivity extends BaseMvpActivity<BlankContract.IView, BlankContract.IPresenter> implements BlankContract.IView, RadioGroup.OnCheckedChangeListener {

    private RadioButton rb_first;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private RadioGroup bottomBar;
    private LinearLayout btnHandWrite;
    private TextView BtnSign;
    /**
     * Intent extras. They carry the next screen's Class under "class" and the
     * "isConfirmSaleServiceAgreement" flag, and they are passed on to whichever screen opens next.
     */
    private Bundle bundle;
    private WebView webView;
    /**
     * Maps a radio button id to the URL of the document that tab shows. An empty map means there
     * is nothing to preview.
     */
    private HashMap<Integer, String> map = new HashMap<>();

    @Override
    protected String setToolbarTitle() {
        return "签约文件预览";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_preview;
    }

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        bundle = getIntent().getExtras();
    }

    @Override
    public void initView() {
        super.initView();
        bottomBar = (RadioGroup) findViewById(R.id.bottomBar);
        rb_first = (RadioButton) findViewById(R.id.rb_first);
        rb_two = (RadioButton) findViewById(R.id.rb_two);
        rb_three = (RadioButton) findViewById(R.id.rb_three);
        webView = (WebView) findViewById(R.id.webView);
        btnHandWrite = (LinearLayout) findViewById(R.id.btnHandWrite);
        BtnSign = (TextView) findViewById(R.id.BtnSign);
        // For the two listed order states, or when Base.isPreviewOnly() is set, btnHandWrite is
        // hidden.
        if (Base.getOrderInfo().getState() == 10007 || Base.getOrderInfo().getState() == 10024
                || Base.isPreviewOnly()) {
            btnHandWrite.setVisibility(View.GONE);
        }
        Utils.setBtnDrawable(BtnSign, this);
        BtnSign.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // If Base.userOrderStatus differs from the order's current state, the host gets
                // orderStatusNoMatch with the already signed documents, or null when there are
                // none. The screen then closes without going further.
                if (Base.userOrderStatus != Base.getOrderInfo().getState()) {

                    List<ResultInfo> signedList = OrderInfo.getSignedList(Base.getOrderInfo());


                    if ((signedList != null) && (signedList.size() > 0)) {
                        Base.callBackListener.orderStatusNoMatch(Base.getOrderInfo().getState(), signedList);
                    } else {
                        Base.callBackListener.orderStatusNoMatch(Base.getOrderInfo().getState(), null);

                    }


                    finish();
                    return;
                }
                // "class" must hold the Class of the next screen. Without it the host receives
                // error code 3 and the screen closes.
                if (bundle.getSerializable("class") == null) {
                    Base.callBackListener.onError(3,"订单状态异常");
                    finish();
                    return;
                }
                // An agreement already marked as confirmed opens the next screen directly.
                // Otherwise the presenter fetches the agreement and answers through
                // getSaleServiceAgreement.
                if (bundle.getBoolean("isConfirmSaleServiceAgreement", false)) {
                    ActivityUtil.next(FilePreviewActivity.this, (Class<?>) bundle.getSerializable("class"), bundle);
                    finish();
                } else {
                    mPresenter.getSaleServiceAgreement(Base.orderNo, bundle);
                }
            }
        });
        // Assigns each risk document to a tab. A null isManagerRevealBook fills rb_first while it
        // is still hidden, then rb_two. A flag of 1 goes to rb_first and any other value goes to
        // rb_two; flagged documents are relabelled only when there is exactly one risk. Example:
        // two risks flagged 1 and 0 put the first in rb_first and the second in rb_two, and both
        // keep their layout text.
        if (Base.getOrderInfo().getRisks() != null) {
            for (int i = 0; i < Base.getOrderInfo().getRisks().size(); i++) {
                if (Base.getOrderInfo().getRisks().get(i).getIsManagerRevealBook() == null) {
                    if (rb_first.getVisibility() == View.GONE) {
                        rb_first.setVisibility(View.VISIBLE);
                        rb_first.setText("风险揭示书");
                        // Only the URL of the parsed original-value JSON is kept.
                        map.put(R.id.rb_first, JSON.parseObject(Base.getOrderInfo().getRisks().get(i).getOriginalValue(), OssRemoteFile.class).getUrl());
                    } else {
                        rb_two.setVisibility(View.VISIBLE);
                        rb_two.setText("风险揭示书");
                        map.put(R.id.rb_two, JSON.parseObject(Base.getOrderInfo().getRisks().get(i).getOriginalValue(), OssRemoteFile.class).getUrl());

                    }
                } else {
                    if (Base.getOrderInfo().getRisks().get(i).getIsManagerRevealBook() == 1) {
                        rb_first.setVisibility(View.VISIBLE);
                        if (Base.getOrderInfo().getRisks().size() == 1) {
                            rb_first.setText("风险揭示书");
                        }
                        map.put(R.id.rb_first, JSON.parseObject(Base.getOrderInfo().getRisks().get(i).getOriginalValue(), OssRemoteFile.class).getUrl());
                    } else {
                        rb_two.setVisibility(View.VISIBLE);
                        if (Base.getOrderInfo().getRisks().size() == 1) {
                            rb_two.setText("风险揭示书");
                        }
                        map.put(R.id.rb_two, JSON.parseObject(Base.getOrderInfo().getRisks().get(i).getOriginalValue(), OssRemoteFile.class).getUrl());
                    }
                }
            }
        }

        // The contract, when present, always takes the third tab.
        if (Base.getOrderInfo().getContract() != null) {
            rb_three.setVisibility(View.VISIBLE);
            map.put(R.id.rb_three, JSON.parseObject(Base.getOrderInfo().getContract().getOriginalValue(), OssRemoteFile.class).getUrl());
        }
        //RadioGroup默认check
        int position = -1;
        if (rb_first.getVisibility() == View.VISIBLE) {
            position = R.id.rb_first;
        } else if (rb_two.getVisibility() == View.VISIBLE) {
            position = R.id.rb_two;
        } else if (rb_three.getVisibility() == View.VISIBLE) {
            position = R.id.rb_three;
        }
        // The listener is attached before check() so that the initial selection fires
        // onCheckedChanged and loads the first document at once.
        if (map.size() == 0) {
            Base.callBackListener.onError(2,"订单数据异常");
            finish();
        } else {
            bottomBar.setOnCheckedChangeListener(this);
            bottomBar.check(position);

        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Forwards the event to the GrowingIO instrumentation before the page is switched.
        VdsAgent.onCheckedChanged(this, radioGroup, i);
        initWebview(map.get(i));
    }


    public class MyJavascriptInterface {

        @JavascriptInterface
        public void setBtnEnable() {
            if (Base.getMinTime() == -1) return;
        }

    }

    /**
     * Below API 28 the bundled pdf.js viewer is loaded from the app assets; from 28 on, the viewer
     * URL prefix comes from DnsFactory. Uri.encode turns the document URL into a single "file"
     * value, so a ? or & inside it becomes %3F or %26 and does not split the viewer's query. The
     * file-URL access settings let a page loaded from a file URL request the document.
     */
    private void initWebview(String data) {
        //通过PDF查看器页面加载PDF文件
        webView.addJavascriptInterface(new MyJavascriptInterface(), "js_interface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT < 28) {
            WebView webView2 = webView;
            String url = "file:///android_asset/pdf/web/viewer.html?file=" + Uri.encode(data);
            webView2.loadUrl(url);
            // Reports the page load to GrowingIO after the WebView has started it.
            VdsAgent.loadUrl((View) webView2, url);
        } else {
            WebView webView3 = webView;
            String url2 = DnsFactory.getInstance().getDns().getPdfViewerUrl() + Uri.encode(data);
            webView3.loadUrl(url2);
            VdsAgent.loadUrl((View) webView3, url2);
        }
    }


    /**
     * An empty code skips the host callback, but the screen still closes.
     */
    @Override
    public void onError(String code) {
        if (!TextUtils.isEmpty(code)) {
            Base.callBackListener.onError(1,code);
        }
        finish();
    }

    /**
     * A non-empty protocol text sends the user to SaleServiceAgreementActivity with the agreement
     * attached. Otherwise they go straight to the "class" screen. Either way this screen closes.
     */
    @Override
    public void getSaleServiceAgreement(Bundle bundle, SaleServiceAgreement saleServiceAgreement) {
        if ((saleServiceAgreement != null) && (!TextUtils.isEmpty(saleServiceAgreement.getSaleServiceProtocol()))) {
            bundle.putParcelable("saleServiceAgreement", saleServiceAgreement);
            ActivityUtil.next(this, SaleServiceAgreementActivity.class, bundle);
        } else {
            ActivityUtil.next(this, (Class<?>) bundle.getSerializable("class"), bundle);
        }
        finish();
    }

    @Override
    public void getOrderInfo(OrderInfo orderInfo) {
    }


    @Override
    public void selectFile(FileInfo fileInfo, SignFileParam signFileParam) {

    }

    @Override
    public BlankContract.IPresenter initPresenter() {
        return new BlankPresenter();
    }

    @Override
    public void getPrivewFileUrlSuccess(String url, String btnText, String title) {

    }

    /**
     * Tears the WebView down in steps and then nulls the field, so later code that checks for null
     * skips the destroyed view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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


    /**
     * Runs the base class's back handling first, then tells the host.
     */
    @Override
    public void backClick() {
        super.backClick();
        Base.callBackListener.onBack();
    }

    /**
     * The host is told about the back key before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Base.callBackListener.onBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
