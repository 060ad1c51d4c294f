/*
 * Shows one remote document in the shared preview web view with an optional bottom button. It
 * reads a URL, button text, title, a mode number and a RiskReveal from the launching intent.
 * getIntentExtras runs first and fills the fields that initView, the toolbar title and the button
 * handler read later. Mode 0 hides the tips bar, and its button reports the end of the preview to
 * the SDK callback and closes. Mode 1 shows the tips, and its button opens RiskRevealSignActivity.
 * An empty URL reports an error and broadcasts a finish event that this activity also receives.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.RiskRevealSignActivity;
import com.mitator.signstandardsdk.ui.contract.PreviewContract;
import com.mitator.signstandardsdk.ui.presenter.PreviewPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;

public class PreviewActivity extends BaseContractPreviewActivity<PreviewContract.IView, PreviewContract.IPresenter> implements PreviewContract.IView {

    private String mUrl, mBtnTxt, mTitleStr;
    private int type;
    private RiskReveal data;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        Bundle bundle = getIntent().getExtras();
        // The string extras are read with getSerializable and cast, so a missing key leaves the
        // field null, which the TextUtils.isEmpty checks below treat like an empty string.
        mUrl = (String) (bundle.getSerializable("url"));
        mBtnTxt = (String) (bundle.getSerializable("btnTxt"));
        mTitleStr = (String) (bundle.getSerializable("title"));
        // type falls back to 0 when the extra is absent, giving the plain preview mode.
        type = getIntent().getIntExtra("type", 0);
        data = getIntent().getParcelableExtra("data");
    }

    @Override
    protected String setToolbarTitle() {
        return TextUtils.isEmpty(mTitleStr) ? "预览" : mTitleStr;
    }

    @Override
    public void initView() {
        super.initView();
        // No button text means no bottom button, so onClickBottomBtnEvent can only fire when a
        // label was supplied.
        setButtonIsVisible(!TextUtils.isEmpty(mBtnTxt));
        layoutTips.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mUrl)) {
            OssRemoteFile ossRemoteFile = new OssRemoteFile();
            ossRemoteFile.setUrl(mUrl);
            initWebview(ossRemoteFile);
        } else {
            // Error code 2 goes to the host callback. The FinishAcitivtyEvent also reaches
            // finishActivity here because rxBusRegist returns true, so this screen closes along
            // with any other subscribed screens.
            Base.callBackListener.onError(2, "订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        }
    }

    @Override
    public void backClick() {
        finish();
    }

    // 按下返回键
    @Override
    public void onBackPressedSupport() {
        finish();
    }

    @Override
    public void setButtonIsVisible(boolean isVisible) {
        super.setButtonIsVisible(isVisible);
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Override
    public PreviewContract.IPresenter initPresenter() {
        return new PreviewPersenter();
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }

    @Override
    public String setBtnTxt() {
        return mBtnTxt;
    }

    @Override
    public void onClickBottomBtnEvent() {
        // A type other than 0 or 1 makes the button do nothing.
        if (type == 0) {
            Base.callBackListener.previewEnd();
            finish();
        } else if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("risk_reveal", data);
            bundle.putInt("type", 1);
            ActivityUtil.next(this, RiskRevealSignActivity.class, bundle);
        }
    }

    @Override
    public void setFootTips() {
    }

}
