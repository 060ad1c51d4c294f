/*
 * Shows a return-visit questionnaire fetched by the presenter and sends the answered form to a
 * signature screen. On commit, an order number in Base means the panel opens directly; otherwise
 * the user's signing config is fetched first and stored in Base by setUserConfig. toPanelActivity
 * validates the answers and opens the agency seal screen for organisations or
 * ContractWebviewPanelActivity otherwise, tagged "contract_visit". The signed result returns over
 * RxBus to signResult, which converts it for Base.callBackListener and closes the screen. The back
 * dialog can instead close the flow through FinishAcitivtyEvent.
 */
package com.mitator.signstandardsdk.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.VisitDetail;
import com.mitator.signstandardsdk.ui.activity.web.ContractAgencySealActivity;
import com.mitator.signstandardsdk.ui.adapter.VisitDetailAdapter;
import com.mitator.signstandardsdk.ui.contract.OrderVisitComfirmContract;
import com.mitator.signstandardsdk.ui.presenter.OrderVisitComfirmPresenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.MyListView;
import com.mitator.signstandardsdk.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderVisitComfirmActivity extends BaseMvpActivity<OrderVisitComfirmContract.IView, OrderVisitComfirmContract.IPresenter> implements OrderVisitComfirmContract.IView {
    TextView mTvInvestor;
    TextView mTvProduct;
    TextView mTvTips01;
    Button mBtnCommit;
    FrameLayout mlayoutButtom;
    MyListView mMyListView;
    private String visitCode;
    private CustomDialog mBackCommonAlertDialog;
    private VisitDetailAdapter mAdapter;
    private VisitDetail mVisitDetail;
    /**
     * Optional launch extra. Wherever it is empty, Base.getUserNo() is used in its place.
     */
    private String userNo;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        visitCode = getIntent().getStringExtra("param_visit_code");
        userNo=getIntent().getStringExtra("param_user_no");
    }

    @Override
    public OrderVisitComfirmContract.IPresenter initPresenter() {
        return new OrderVisitComfirmPresenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "回访确认书确认";
    }

    @Override
    public void initView() {
        super.initView();
        mTvInvestor = (TextView) findViewById(R.id.TvInvestor);
        mTvProduct = (TextView) findViewById(R.id.TvProduct);
        mTvTips01 = (TextView) findViewById(R.id.TvTips01);
        mBtnCommit = (Button) findViewById(R.id.BtnCommit);
        mlayoutButtom = (FrameLayout) findViewById(R.id.layout_buttom);
        mMyListView = (MyListView) findViewById(R.id.MyListView);
        Utils.setBtnDrawable(mBtnCommit, this);
        mBtnCommit.setOnClickListener(new ViewClickListener());
        // The detail request starts as soon as the views exist. getVisitDetailSuccess fills the
        // list, and getVisitDetailFailed closes the screen.
        mPresenter.getVisitDetail(visitCode, Base.orderNo,TextUtils.isEmpty(userNo)?Base.getUserNo():userNo);
    }

    /**
     * 返回按钮点击监听
     */
    @Override
    public void backClick() {
        showBackDialog("回访文件");
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_visit_comfirm;
    }

    /**
     * 回访结果
     *
     * @param args
     */
    @Subscribe(tags = {
            @Tag("contract_visit")
    })
    public void signResult(OrderVisitEntity args) {
        if(args!=null){
        if(TextUtils.isEmpty(Base.orderNo)){
            FileInfo data=new FileInfo();
            data.setBacketName(args.getBacketName());
            data.setObjectKey(args.getObjectKey());
            data.setUrl(args.getUrl());
            Base.callBackListener.signFileSuccess(data);
        }else {
            ResultInfo data = new ResultInfo();
            data.setBacketName(args.getBacketName());
            data.setObjectKey(args.getObjectKey());
            data.setUrl(args.getUrl());
            List<ResultInfo> list = new ArrayList<>();
            list.add(data);
            Base.callBackListener.signSuccess(10027, args.getState(), list);
        }
        }
        visitSureSuccess();
    }

    /**
     * 回访操作成功
     */
    @Override
    public void visitSureSuccess() {
        finish();
    }

    /**
     * 获取回访确认书详情
     *
     * @param visitDetail
     */
    @Override
    public void getVisitDetailSuccess(VisitDetail visitDetail) {
        // A null detail leaves mAdapter null, which makes toPanelActivity do nothing on commit.
        if (visitDetail != null) {
            mVisitDetail = visitDetail;
            mAdapter = new VisitDetailAdapter(this, visitDetail.getVisitQuestionList());
            mMyListView.setAdapter(mAdapter);
        }
    }

    /**
     * 获取回访确认书内容失败
     */
    @Override
    public void getVisitDetailFailed() {
        finish();
    }

    @Override
    public void setUserConfig(boolean isOrg, String signatureImage,boolean isExistPwd) {
        Base.setUserNo(TextUtils.isEmpty(userNo)?Base.getUserNo():userNo);
        Base.setIsOrg(isOrg);
        Base.existPwd(isExistPwd);
        Base.setSignatureImage(signatureImage);
        toPanelActivity();
    }

    @Override
    public void onError() {
        showMsg("获取签署配置失败，请稍后重试");
    }

    class ViewClickListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getId() == R.id.BtnCommit) {
                   // With an order number the signing config is taken as already in Base. Without
                   // one it is fetched first, and setUserConfig then opens the panel.
                   if(!TextUtils.isEmpty(Base.orderNo)) {
                       toPanelActivity();
                   }else {
                       mPresenter.getUserConifg(TextUtils.isEmpty(userNo)?Base.getUserNo():userNo);
                   }
            }
        }
    }

    /**
     * 确认点击，跳转签名板
     */
    private void toPanelActivity() {
        // Nothing opens until the detail has loaded and checkJsonLegal accepts the answers against
        // the question list.
        if (mAdapter != null) {
            // 获取结果校验
            boolean resultFlag = mPresenter.checkJsonLegal(mAdapter.getMapData(), mVisitDetail.getVisitQuestionList());
            if (resultFlag) {
                // 结果合法
                Bundle bundle = new Bundle();
                bundle.putString("rxbug_tag", "contract_visit"); // 用于在不同界面的结果返回
                bundle.putString("title", "回访确认书签名");
                bundle.putString("content", getString(R.string.visit_webview_panel_dialog_content, "回访确认书"));
                bundle.putString("param_visit_code", visitCode);
                bundle.putString("param_visit_requestion", mAdapter.getQuestionAnswersJson());
                // This screen stays open so that its signResult subscription can receive the
                // panel's result.
                ActivityUtil.next(this, Base.isIsOrg() ?ContractAgencySealActivity.class : ContractWebviewPanelActivity.class, bundle, false);
            }
        }
    }

    /**
     * 操作提示弹框
     */
    public void showBackDialog(String titile) {
        // Touches outside the dialog are ignored, so the user must choose. Confirm posts
        // FinishAcitivtyEvent, which finishActivity here also receives, and then notifies
        // callBackListener.onBack. Cancel only dismisses.
        final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle("温馨提示")
                .setMessage(getString(R.string.contract_back_dialog_tips, "回访确认书"))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        RxBus.get().post(new FinishAcitivtyEvent());
                        mBackCommonAlertDialog.dismiss();
                        Base.callBackListener.onBack();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        mBackCommonAlertDialog.dismiss();
                    }
                });
        mBackCommonAlertDialog = dialog.create();
        mBackCommonAlertDialog.setCanceledOnTouchOutside(false);
        mBackCommonAlertDialog.show();
        VdsAgent.showDialog((Dialog) mBackCommonAlertDialog);
    }



    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }
}
