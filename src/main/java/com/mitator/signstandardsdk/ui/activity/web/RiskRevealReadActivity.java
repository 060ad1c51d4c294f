/*
 * Shows, in the shared preview web view, the first risk disclosure in the current order that the
 * investor has not yet confirmed. A bottom button continues to RiskRevealSignActivity. initView
 * scans the order's risks, loads the chosen one's material and keeps it for that button. Back
 * press asks through a dialog instead of closing, while a FinishAcitivtyEvent on the bus closes
 * the screen directly.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.RiskRevealSignActivity;
import com.mitator.signstandardsdk.ui.contract.RiskRevealReadContract;
import com.mitator.signstandardsdk.ui.presenter.RiskRevealReadPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;

public class RiskRevealReadActivity extends BaseContractPreviewActivity<RiskRevealReadContract.IView, RiskRevealReadContract.IPresenter> implements RiskRevealReadContract.IView {

    private RiskReveal riskReveal;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
    }

    @Override
    public RiskRevealReadContract.IPresenter initPresenter() {
        return new RiskRevealReadPersenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "基金风险揭示书";
    }

    @Override
    public void initView() {
        super.initView();
        // Only the first risk whose investorState is not 1 is used, and the loop breaks after it
        // whether it loads or fails. If the order has no such risk, nothing loads and riskReveal
        // stays null.
        if (Base.getOrderInfo() != null && Base.getOrderInfo().getRisks() != null && Base.getOrderInfo().getRisks().size() > 0) {
            for (int i = 0; i < Base.getOrderInfo().getRisks().size(); i++) {
                if (Base.getOrderInfo().getRisks().get(i).getInvestorState() != 1) {
                    if (!TextUtils.isEmpty(Base.getOrderInfo().getRisks().get(i).getMaterialValue())) {
                        riskReveal = Base.getOrderInfo().getRisks().get(i);
                        // materialValue holds JSON for an OssRemoteFile, which the base class
                        // loads.
                        initWebview(JSON.parseObject(Base.getOrderInfo().getRisks().get(i).getMaterialValue(), OssRemoteFile.class));
                    } else {
                        // An unconfirmed risk without material reports error code 2 and broadcasts
                        // the finish event, which this screen also receives.
                        Base.callBackListener.onError(2, "订单数据异常");
                        RxBus.get().post(new FinishAcitivtyEvent());
                    }
                    break;
                }
            }
        }
        setMybackListener("风险揭示书文件");
    }

    @Override
    public String setBtnTxt() {
        return "进入投资者声明确认";
    }

    @Override
    public void onClickBottomBtnEvent() {
        Bundle bundle = new Bundle();
        // The risk chosen in initView is passed on under risk_reveal. Unlike PreviewActivity, no
        // type extra is added.
        bundle.putParcelable("risk_reveal", riskReveal);
        ActivityUtil.next(this, RiskRevealSignActivity.class, bundle, false);
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }

    // 按下返回键
    @Override
    public void onBackPressedSupport() {
        showBackDialog("风险揭示书");
    }

}
