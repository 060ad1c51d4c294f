/*
 * Walks through the order's supplement files, one activity instance per file. Each instance
 * handles the file at index currentTimes and then starts a fresh instance for the next index.
 * Files whose state is not 1 are skipped, and notice files (type 3) are collected without being
 * shown. Supplement and opinion files are shown and signed through a panel screen, which posts its
 * OrderInfo under the "supplement_sign" tag. The index, a running count of signings and the order
 * state travel between instances in intent extras. After the last file, the results go to the host
 * with code 11001, and a FinishAcitivtyEvent closes the chain.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.contract.SupplementPreviewContract;
import com.mitator.signstandardsdk.ui.presenter.SupplementPreviewPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.LogUtil;
import com.mitator.signstandardsdk.utils.StringUtils;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SupplementPreviewActivity extends BaseContractPreviewActivity<SupplementPreviewContract.IView,SupplementPreviewContract.IPresenter>
        implements SupplementPreviewContract.IView {

    /**
     * 补充协议文件类型
     */
    public static int SUPPLEMENT_TYPE_SUPPLEMENT = 1;
    /**
     * 征求意见函文件类型
     */
    public static int SUPPLEMENT_TYPE_OPINION = 2;
    /**
     * 通知类文件类型，无需签署
     */
    public static int SUPPLEMENT_TYPE_NOTICE = 3;

    /**
     * Parsed from the current file's type string. It stays 0 when the file is skipped before
     * parsing.
     */
    private int mSupplementType;
    /**
     * Set only as a side effect of setToolbarTitle and used as the back-dialog label. It stays
     * null for types other than 1 and 2.
     */
    private String mConfirmTxt;
    private boolean mNoSignBtnEnable = false;
    //当前处理的补充文件序号
    private int currentTimes = 0;
    /**
     * The number of files signed so far across all instances of the chain. It is passed to
     * ResultInfo.effectiveResultInfoList at the end.
     */
    private int mEffectiveTimes = 0;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();

        // The first instance gets no extras, so it starts at index 0 with a count of 0 and an
        // order status of -1.
        currentTimes = getIntent().getIntExtra("sign_times", 0);
        mEffectiveTimes = getIntent().getIntExtra("effective_times", 0);
        int orderStatus = getIntent().getIntExtra("order_status", -1);
        LogUtil.loge("ttd","getIntentExtras  currentTimes:"+currentTimes+"    orderStatus:"+orderStatus);
        // The file at the current index must have a type. Otherwise error code 2 is reported and
        // the finish event closes the chain.
        if(Base.getOrderInfo() != null
                && Base.getOrderInfo().getSupplements() != null
                && Base.getOrderInfo().getSupplements().size() != 0
                && Base.getOrderInfo().getSupplements().get(currentTimes).getFileType() != null){
            //文件状态不为1时直接进入下一步
            if (Base.getOrderInfo().getSupplements().get(currentTimes).getFileState() != 1) {
                // A file whose state is not 1 is passed over with an empty result list and never
                // shown. continueOpt also finishes this instance.
                continueOpt(orderStatus, new ArrayList<>());
                return;
            }
            mSupplementType = StringUtils.stringToInt(SupplementPreviewActivity.this, Base.getOrderInfo().getSupplements().get(currentTimes).getFileType());
            // Notice files need no signature. Their material JSON becomes a ResultInfo with URL
            // and version, and it is passed on without incrementing mEffectiveTimes.
            if (mSupplementType == SUPPLEMENT_TYPE_NOTICE) {
                //收集该文件结果后直接进入下一步
                List<ResultInfo> list = new ArrayList<>();
                ResultInfo resultInfo = ResultInfo.strJsonToBan(Base.getOrderInfo().getSupplements().get(currentTimes).getMaterialValue());
                resultInfo.setUrl(Base.getOrderInfo().getSupplements().get(currentTimes).getFileUrl());
                resultInfo.setVersion(Base.getOrderInfo().getSupplements().get(currentTimes).getVersion());
                list.add(resultInfo);
                continueOpt(orderStatus, list);
            }
        } else {
            Base.callBackListener.onError(2, "订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        }
    }

    @Override
    protected String setToolbarTitle() {
        // Besides returning the title, this sets mConfirmTxt for the back dialog. Notice and
        // unknown types get null for both.
        if (mSupplementType == SUPPLEMENT_TYPE_SUPPLEMENT) {
            mConfirmTxt = "补充协议";
            return "补充协议";
        } else if (mSupplementType == SUPPLEMENT_TYPE_OPINION) {
            mConfirmTxt = "征求意见函";
            return "征求意见函";
        }

        return null;
    }

    @Override
    public void initView() {
        super.initView();

        // A null material value for the current file reports error code 2 and closes the chain
        // instead of loading anything.
        if(Base.getOrderInfo() != null
                && Base.getOrderInfo().getSupplements() != null
                && Base.getOrderInfo().getSupplements().size() != 0
                && Base.getOrderInfo().getSupplements().get(currentTimes).getMaterialValue()!=null){
            initWebview(JSON.parseObject(Base.getOrderInfo().getSupplements().get(currentTimes).getMaterialValue(), OssRemoteFile.class));
        } else {
            Base.callBackListener.onError(2, "订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        }
        setMybackListener("补充协议文件");
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Override
    public SupplementPreviewContract.IPresenter initPresenter() {
        return new SupplementPreviewPersenter();
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }

    @Subscribe(tags = { @Tag("supplement_sign") })
    public void signResult(OrderInfo orderInfo) {
        int orderStatus = -1;
        if(orderInfo != null){
            orderStatus = orderInfo.getState();
        }
        List<ResultInfo> list=new ArrayList<>();
        // Every supplement in the returned order becomes a ResultInfo, whatever its state. The
        // list is then passed, together with mEffectiveTimes, to
        // ResultInfo.effectiveResultInfoList.
        if(orderInfo.getSupplements().size()>0){
            for(int i=0;i<orderInfo.getSupplements().size();i++){
                ResultInfo resultInfo=ResultInfo.strJsonToBan(orderInfo.getSupplements().get(i).getMaterialValue());
                resultInfo.setUrl(orderInfo.getSupplements().get(i).getFileUrl());
                resultInfo.setVersion(orderInfo.getSupplements().get(i).getVersion());
                list.add(resultInfo);
            }
        }
        signContractSuccess(orderStatus, list);
    }

    private String getBitmapStrBase64(){
        //1.拿到bitmap
        Bitmap bitmap =  BitmapFactory.decodeResource(getResources(), R.mipmap.indicator_img,null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //2.压缩bitmap
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void signContractSuccess(int orderStatus,List<ResultInfo> list) {
        // The count is raised before continueOpt so that the final step sees this signing
        // included.
        mEffectiveTimes += 1;
        continueOpt(orderStatus, list);
    }

    /**
     * 继续其余操作
     * @param orderStatus
     * @param list
     */
    public void continueOpt(int orderStatus,List<ResultInfo> list){
        // With three supplements, the instances at index 0 and 1 start the next one. At index 2
        // the check 3 > 3 fails and the chain ends. The pre-increment stores the next index in the
        // bundle.
        if (Base.getOrderInfo().getSupplements().size() > (currentTimes + 1)) {
            //继续下一份签署
            Bundle bundle = new Bundle();
            bundle.putInt("sign_times", ++currentTimes);
            bundle.putInt("effective_times", mEffectiveTimes);
            bundle.putInt("order_status", orderStatus);
            ActivityUtil.next(SupplementPreviewActivity.this, SupplementPreviewActivity.class, bundle);
        } else {
            // The order status is checked only at the last step. A status of -1 shows a toast and
            // returns before finish, so this screen stays open.
            if(orderStatus==-1){
                ToastUtil.showShort(this,"数据出错,请重试");
                return;
            }
            List<ResultInfo> resultInfos = ResultInfo.effectiveResultInfoList(list, mEffectiveTimes);
            Base.callBackListener.signSuccess(11001, orderStatus,resultInfos);
            RxBus.get().post(new FinishAcitivtyEvent());
        }
        // Each instance that passes on or completes finishes itself, so only one preview of the
        // chain stays in the back stack.
        finish();
    }

    @Override
    public String setBtnTxt() {
        return "签署";
    }

    @Override
    public void backClick() {
        super.showBackDialog(mConfirmTxt);
    }

    @Override
    public void onBackPressedSupport() {
        super.showBackDialog(mConfirmTxt);
    }

    @Override
    public void onClickBottomBtnEvent() {
        toPanelActivity();
    }

    private void toPanelActivity(){
        //需要跳转到签署面板进行签署
        Bundle bundle = new Bundle();
        // Type 1 is checked through mSupplementType, but type 2 re-parses the file type. Any other
        // type leaves the title and content unset.
        if (mSupplementType == SUPPLEMENT_TYPE_SUPPLEMENT) {
            bundle.putString("title", "补充协议签署");
            bundle.putString("content", getString(R.string.contract_webview_panel_dialog_content, "补充协议"));
        } else if (StringUtils.stringToInt(this, Base.getOrderInfo().getSupplements().get(currentTimes).getFileType()) == SUPPLEMENT_TYPE_OPINION) {
            bundle.putString("title", "征询意见函签署");
            bundle.putString("content", getString(R.string.contract_webview_panel_dialog_content, "征询意见函"));

        }
        bundle.putString("rxbug_tag", "supplement_sign");
        // Base.isIsOrg() chooses ContractAgencySealActivity over ContractWebviewPanelActivity, and
        // both receive the same "supplement_sign" tag.
        ActivityUtil.next(this, Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class, bundle, false);
    }

}
