/*
 * Shows a fund risk-disclosure document for signing and reports the signed result to the host
 * through Base.callBackListener. initView loads the first risk entry whose planner state is not 1
 * into the web view. The bottom button opens ContractWebviewPanelActivity with the tag
 * "risk_financial_sign". When an OrderInfo is posted on the bus under that tag, signResult
 * collects the risk entries in planner state 1 into ResultInfo objects and reports them with code
 * 10024. Both completion and an order-data error post FinishAcitivtyEvent, and this screen answers
 * that event by finishing.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.contract.RiskRevealSignContract;
import com.mitator.signstandardsdk.ui.presenter.RiskRevealSignPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金风险揭示书签署
 */
public class RiskRevealSignFinancialActivity extends BaseContractPreviewActivity<RiskRevealSignContract.IView, RiskRevealSignContract.IPresenter>
        implements RiskRevealSignContract.IView{

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();


    }

    @Override
    public RiskRevealSignContract.IPresenter initPresenter() {
        return new RiskRevealSignPersenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "基金风险揭示书";
    }

    @Override
    public void initView() {
        super.initView();

        // Order data comes from the shared Base holder. When the order or its risk list is null or
        // empty, nothing is loaded and no error is reported.
        if(Base.getOrderInfo() != null){
            if(Base.getOrderInfo().getRisks() != null){
                if(Base.getOrderInfo().getRisks().size() > 0){
                    for(int i = 0;i < Base.getOrderInfo().getRisks().size();i++){
                        //获取到其他需要签名的图片（基金），进行加载数据
                        if((Base.getOrderInfo().getRisks().get(i)).getPlannerState() != 1){
                            // The loop stops at the first entry not in planner state 1, whatever
                            // its content. A non-empty material value is parsed as an
                            // OssRemoteFile and shown; an empty one reports error code 2 and posts
                            // the finish event. For example, states [1, 0, 0] load only the entry
                            // at index 1.
                            if (!TextUtils.isEmpty(Base.getOrderInfo().getRisks().get(i).getMaterialValue())) {
                                initWebview(JSON.parseObject(Base.getOrderInfo().getRisks().get(i).getMaterialValue(), OssRemoteFile.class));
                                break;
                            } else {
                                Base.callBackListener.onError(2, "订单数据异常");
                                RxBus.get().post(new FinishAcitivtyEvent());
                                break;
                            }
                        }
                    }
                }
            }
        }

        setMybackListener("风险揭示书文件");
    }

    @Override
    public String setBtnTxt() {
        return "签署";
    }

    @Override
    public void onClickBottomBtnEvent() {
        Bundle bundle = new Bundle();
        // This tag must equal the @Tag on signResult so that an OrderInfo posted under it reaches
        // this screen.
        bundle.putString("rxbug_tag","risk_financial_sign");
        bundle.putString("title","风险揭示书签署");
        bundle.putString("content","您是否已仔细阅读该风险揭示书内容，已知晓该项目风险情况，并确认提交此次签署。");
        bundle.putBoolean("financial",true);
        ActivityUtil.next(RiskRevealSignFinancialActivity.this, ContractWebviewPanelActivity.class, bundle,false);
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        // Finishes on any FinishAcitivtyEvent, including the one this screen posts itself after
        // success or an order-data error.
        finish();
    }

    @Override
    public void backClick() {
        super.showBackDialog("风险揭示书");
    }

    @Override
    public void onBackPressedSupport() {
        super.showBackDialog("风险揭示书");
    }

    @Override
    public void signRiskRevealSuccess(OrderInfo orderInfo) {
        // -1 stands for "no order returned". A null orderInfo keeps that value, so only a toast is
        // shown and the screen stays open for a retry.
        int orderStatus = -1;
        List<ResultInfo> list=new ArrayList<>();
        if(orderInfo!=null){
            orderStatus=orderInfo.getState();
        }
        if(orderStatus==-1){
            ToastUtil.showShort(this,"数据出错,请重试");
        } else {
            // Only entries already in planner state 1 are reported. For example, states [1, 0, 1]
            // give a list of two ResultInfo objects, each carrying its entry's file URL and
            // version.
            for(int i=0;i<orderInfo.getRisks().size();i++){
                if(orderInfo.getRisks().get(i).getPlannerState()==1){
                    ResultInfo resultInfo=ResultInfo.strJsonToBan(orderInfo.getRisks().get(i).getMaterialValue());
                    resultInfo.setUrl(orderInfo.getRisks().get(i).getFileUrl());
                    resultInfo.setVersion(orderInfo.getRisks().get(i).getVersion());
                    list.add(resultInfo);
                }
            }

            // The order state and the collected list go to the host with the fixed code 10024. The
            // finish event that follows closes this screen.
            Base.callBackListener.signSuccess(10024, orderStatus,list);
            RxBus.get().post(new FinishAcitivtyEvent());
        }
    }

    @Subscribe(tags = { @Tag("risk_financial_sign") })
    public void signResult(OrderInfo orderInfo){
        signRiskRevealSuccess(orderInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The host is told about the back key before super handles the event, and super's result
        // is returned so normal key dispatch continues.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            Base.callBackListener.onBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
