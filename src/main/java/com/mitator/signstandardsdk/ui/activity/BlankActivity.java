/*
 * Routes an SDK signing request to the right screen and shows no content of its own. The
 * "key_sign_type" extra picks an order-status lookup, a file-list signing, a file preview or a
 * standalone visit. Each of these except the visit is handed to BlankPresenter, and its results
 * come back through the view callbacks. Those callbacks either start the next activity through
 * ActivityUtil or report to Base.callBackListener, and then finish. Order handling reads the
 * shared Base.orderNo and Base.userOrderStatus. If the sale service agreement is not yet
 * confirmed, a second presenter call fetches it before the last screen is chosen.
 */
package com.mitator.signstandardsdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.PreviewFileParam;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.activity.web.ContractPreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.FilePreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.FileSignActivity;
import com.mitator.signstandardsdk.ui.activity.web.PreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.RiskRevealReadActivity;
import com.mitator.signstandardsdk.ui.activity.web.RiskRevealSignFinancialActivity;
import com.mitator.signstandardsdk.ui.activity.web.SaleServiceAgreementActivity;
import com.mitator.signstandardsdk.ui.activity.web.SupplementPreviewActivity;
import com.mitator.signstandardsdk.ui.contract.BlankContract;
import com.mitator.signstandardsdk.ui.presenter.BlankPresenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.SpUtil;

import java.util.List;

/**
 * 简介：
 *          Desc 只负责判断跳转 没有界面内容
 */
public class BlankActivity extends BaseMvpActivity<BlankContract.IView, BlankContract.IPresenter> implements BlankContract.IView {
    /**
     * Counts the re-queries already made while the order still reports the temporary state;
     * getOrderInfo stops retrying once it reaches 3.
     */
    private int count=0;
    /**
     * Chooses the branch in initView and also steers getOrderInfo and next; types 0 and 3 are the
     * ones that reach getOrderInfo.
     */
    private int signType;
    private static final int TTDOrderTempStatus=10001;//自定义
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        // A missing extra gives 0, which is the order-signing path.
        signType=getIntent().getIntExtra("key_sign_type",0);
    }

    /**
     * Desc: 根据签署类型调方法
     *
     */
    @Override
    public void initView() {
        super.initView();
        switch (signType){
            case 3://查询订单状态
            case 0://做签署接口
                // Resetting gives each lookup a fresh budget of three retries.
                count=0;
                mPresenter.getOrderInfo(Base.orderNo);
                break;
            case 1://文件列表签署
                SignFileParam signFileParam = (SignFileParam) getIntent().getSerializableExtra("key_sign_param");
                mPresenter.selectFile(signFileParam);
                break;
            case 2://文件预览接口
                PreviewFileParam previewParam = (PreviewFileParam) getIntent().getSerializableExtra("key_preview_param");
                mPresenter.getPrivewFileUrl(previewParam);
                break;
            case 4:
                // Type 4 makes no presenter call and opens the visit confirmation directly.
                soleVisit();
                break;
        }
    }
    @Override
    public BlankContract.IPresenter initPresenter() {
        return new BlankPresenter();
    }

    /**
     * 查询订单状态设置订单状态
     * @param orderInfo
     */
    @Override
    public void getOrderInfo(OrderInfo orderInfo) {
        //判断订单状态是否准确
        int state=orderInfo.getState();
        // When the caller expects 10022 but the server still reports 10001, the order is queried
        // again after 3 s. Responses with count 0, 1 and 2 each schedule a retry, and each retry
        // bumps count first. So the fourth response arrives with count 3, reports
        // orderStatusNoMatch and finishes, about 9 s after the first.
        if(Base.userOrderStatus==10022 && state==TTDOrderTempStatus){

            if(count<3){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        count++;
                        mPresenter.getOrderInfo(Base.orderNo);
                    }
                }, 3000);
            }else {
                Base.callBackListener.orderStatusNoMatch(state,OrderInfo.getSignedList(orderInfo));
                finish();
            }

        }else if (signType==0 && Base.userOrderStatus!=state){
            //如果跳转界面间订单状态发生变化
            List<ResultInfo> resultInfos = OrderInfo.getSignedList(orderInfo);
            if(resultInfos != null && resultInfos.size()> 0) {
                Base.callBackListener.orderStatusNoMatch(state, resultInfos);
            }else {
                Base.callBackListener.orderStatusNoMatch(state, null);
            }
            finish();
        } else {
            // On a matching state the order is stored on Base for the next screens. The agreement
            // flag starts from the value SpUtil saved for this order number, defaulting to false.
            Base.setOrderInfo(orderInfo);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isConfirmSaleServiceAgreement", SpUtil.get("isConfirmSaleServiceAgreement" + Base.orderNo,false));
            switch (state) {
                case 10024:
                    // Forcing the flag true makes next() skip the agreement fetch; state 10027
                    // does the same below.
                    bundle.putBoolean("isConfirmSaleServiceAgreement", true);
                    bundle.putSerializable("class", RiskRevealSignFinancialActivity.class);
                    next(bundle);
                    break;
                case 10022:
                    bundle.putSerializable("class",  RiskRevealReadActivity.class);
                    next(bundle);
                    break;

                case 10027:
                    //单独客户投资人确认
                    bundle.putBoolean("isConfirmSaleServiceAgreement", true);
                    bundle.putSerializable("class", OrderVisitComfirmActivity.class);
                    next(bundle);
                    break;
                case 10003:
                    //合同预览
                    bundle.putSerializable("class", ContractPreviewActivity.class);
                    next(bundle);
                    break;
                case 11001:
                    // The supplement preview also receives sign_times 0 and the current order
                    // state.
                    bundle.putInt("sign_times", 0);
                    bundle.putInt("order_status", orderInfo.getState());
                    bundle.putSerializable("class", SupplementPreviewActivity.class);
                    next(bundle);
                    break;
                default:
                    // An unlisted state ends order signing with error code 3. For type 3 it still
                    // continues, because next() opens the file preview whatever the bundle holds.
                    if(signType==0) {
                        Base.callBackListener.onError(3, "订单状态异常");
                        finish();
                    }else {
                        //其他签署类型直接放行
                        next(new Bundle());
                    }
                    break;
            }
        }
    }
    /**
     * Type 3 always opens FilePreviewActivity and ignores "class". A confirmed agreement goes
     * straight to the stored class. Otherwise the presenter fetches the agreement, and its answer
     * returns in getSaleServiceAgreement with this same bundle.
     */
    private void next(Bundle bundle){
        if(signType==3){
            ActivityUtil.next(this, FilePreviewActivity.class, bundle);
            finish();
        }else if(bundle.getBoolean("isConfirmSaleServiceAgreement", false)){
            ActivityUtil.next(this, (Class) bundle.getSerializable("class"), bundle);
            finish();
        }else {
            mPresenter.getSaleServiceAgreement(Base.orderNo, bundle);
        }
    }
    private void  soleVisit(){
        // Clears the shared order number, then passes the visit code and user number extras on to
        // the visit screen.
        Base.orderNo=null;
        Bundle bundle=new Bundle();
        bundle.putString("param_visit_code",getIntent().getStringExtra("param_visit_code"));
        bundle.putString("param_user_no",getIntent().getStringExtra("param_user_no"));
        ActivityUtil.next(this, OrderVisitComfirmActivity.class, bundle);
        finish();
    }

    @Override
    public void onError(String msg) {
     // An empty message skips the callback, but the activity still finishes.
     if(!TextUtils.isEmpty(msg))
        Base.callBackListener.onError(1,msg);
        finish();
    }


    @Override
        public void getSaleServiceAgreement(Bundle bundle,SaleServiceAgreement saleServiceAgreement) {
        // With no agreement or empty protocol text, the stored target opens directly. Otherwise
        // the agreement screen gets the same bundle, which still carries "class", plus the
        // agreement parcel.
        if (saleServiceAgreement == null ||TextUtils.isEmpty(saleServiceAgreement.getSaleServiceProtocol()) ) {
            ActivityUtil.next(this, (Class) bundle.getSerializable("class"), bundle);
        } else {
            bundle.putParcelable("saleServiceAgreement",saleServiceAgreement);
            ActivityUtil.next(this, SaleServiceAgreementActivity.class, bundle);
        }
        finish();
    }



    @Override
    public void selectFile( FileInfo fileInfo, SignFileParam signFileParam) {
        // Refuses to re-sign a side that is already signed: investor state "1" with sign type "1",
        // or manage state "1" with sign type "2", reports error code 1. Every other combination
        // opens FileSignActivity.
        if(fileInfo.getInvestorState().equals("1") && signFileParam.getSignType().equals("1")){
            Base.callBackListener.onError(1,"投资者已签署");
            finish();
            return;
        }else if(fileInfo.getManageState().equals("1") && signFileParam.getSignType().equals("2")){
            Base.callBackListener.onError(1,"理财师已签署");
            finish();
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putSerializable("fileInfo",fileInfo);
        bundle.putSerializable("signFileParam",signFileParam);
        ActivityUtil.next(this, FileSignActivity.class, bundle);
        finish();
    }

    @Override
    public void getPrivewFileUrlSuccess(String url,String btnTxt,String tilte) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("url",url);
        // Button text and title are added only when non-empty, so PreviewActivity sees those keys
        // only when they are given.
        if(!TextUtils.isEmpty(btnTxt))
            bundle.putSerializable("btnTxt",btnTxt);
        if(!TextUtils.isEmpty(tilte))
            bundle.putSerializable("title",tilte);
        ActivityUtil.next(this, PreviewActivity.class, bundle);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first notifies the SDK listener. Default handling then still runs, so back
        // navigation proceeds as usual.
        int keyaction = event.getKeyCode();
        switch (keyaction){
            case KeyEvent.KEYCODE_BACK :
                Base.callBackListener.onBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
