/*
 * Shows a sales service agreement taken from a parcel in the intent extras. Once the user
 * confirms, it records the confirmation for the current order and forwards to the screen class
 * carried in the same extras. getIntentExtras must run before initView, because initView reads the
 * saved bundle.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.ui.contract.RiskRevealReadContract;
import com.mitator.signstandardsdk.ui.presenter.RiskRevealReadPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.SpUtil;

public class SaleServiceAgreementActivity extends BaseContractPreviewActivity<RiskRevealReadContract.IView, RiskRevealReadContract.IPresenter>
        implements RiskRevealReadContract.IView{
    private Bundle bundle;

    private SaleServiceAgreement saleServiceAgreement;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        // The whole extras bundle is kept because it supplies the target class and is passed
        // unchanged to the next screen.
        bundle = getIntent().getExtras();
    }

    @Override
    public RiskRevealReadContract.IPresenter initPresenter() {
        return new RiskRevealReadPersenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "销售服务协议";
    }

    @Override
    public void initView() {
        super.initView();

        saleServiceAgreement = bundle.getParcelable("saleServiceAgreement");
        // A missing agreement only reports error code 2. No finish event is posted, so this screen
        // stays open.
        if(saleServiceAgreement != null){
            initWebview(JSON.parseObject(saleServiceAgreement.getSaleServiceProtocol(), OssRemoteFile.class));
        } else {
            Base.callBackListener.onError(2, "订单数据异常");

        }
    }

    @Override
    public String setBtnTxt() {
        return "我已知晓并确认该协议内容";
    }

    /**
     * The flag key is the fixed name joined to Base.orderNo, so each order is confirmed
     * separately. For example, order 123 stores isConfirmSaleServiceAgreement123 = true.
     */
    @Override
    public void onClickBottomBtnEvent() {
        //记录该订单已确认销售服务协议
        SpUtil.put("isConfirmSaleServiceAgreement"+Base.orderNo,true);
        //跳转到目标页面
        ActivityUtil.next(SaleServiceAgreementActivity.this, (Class<?>) bundle.getSerializable("class"), bundle, true,false);
    }

    @Override
    public void onBackPressedSupport() {
        // Back skips any dialog here: it notifies the host and closes at once.
        Base.callBackListener.onBack();
        finish();
    }

    @Override
    public void backClick() {
        Base.callBackListener.onBack();
        finish();
    }
}
