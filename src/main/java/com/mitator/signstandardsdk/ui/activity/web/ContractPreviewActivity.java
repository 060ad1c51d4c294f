/*
 * Shows the contract of the order held in Base in a web view so the user can sign it, and reports
 * the outcome to the host through Base.callBackListener. initView checks that the order has
 * contract material, parses that JSON into an OssRemoteFile on the UI thread and passes it to the
 * inherited initWebview. The bottom button opens a signature screen with the RxBus tag
 * "contract_sign". The OrderInfo posted on that tag reaches signResult, which builds a result list
 * and hands it to saveEContractSuccess. Any FinishAcitivtyEvent on the bus, posted here on both
 * the error and success paths, closes this screen through finishActivity.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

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
import com.mitator.signstandardsdk.ui.contract.ContractPreviewContract;
import com.mitator.signstandardsdk.ui.presenter.ContractPreviewPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ContractPreviewActivity extends BaseContractPreviewActivity<ContractPreviewContract.IView, ContractPreviewContract.IPresenter> implements ContractPreviewContract.IView {

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
    }

    @Override
    protected String setToolbarTitle() {
        return "合同签署";
    }

    @Override
    public void initView() {
        super.initView();
        // Each link of the chain is null-checked because the material value is the only source of
        // the file to display. Missing data reports error code 2 to the host and posts a
        // FinishAcitivtyEvent, which finishActivity below turns into finish().
        if (Base.getOrderInfo() != null && Base.getOrderInfo().getContract() != null && Base.getOrderInfo().getContract().getMaterialValue() != null) {
            loadPdfOnThread();
        } else {
            Base.callBackListener.onError(2,"订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());

        }
        setMybackListener("合同");
    }


    private void loadPdfOnThread() {
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it there. The WebView set up in initWebview must be used from that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The contract's material value is a JSON string that fastjson maps onto
                // OssRemoteFile.
                OssRemoteFile ossRemoteFile = JSON.parseObject(Base.getOrderInfo().getContract().getMaterialValue(), OssRemoteFile.class);
                initWebview(ossRemoteFile);
            }
        });

    }


    /**
     * The toolbar back button and the system back button both open the same confirmation dialog
     * instead of closing the screen directly.
     */
    @Override
    public void backClick() {
        showBackDialog("合同");
    }

    @Override
    public void onBackPressedSupport() {
        showBackDialog("合同");
    }

    @Override
    public void setButtonIsVisible(boolean b) {
        super.setButtonIsVisible(b);
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }


    @Override
    public ContractPreviewContract.IPresenter initPresenter() {
        return new ContractPreviewPersenter();
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }

    /**
     * Receives the OrderInfo posted on the "contract_sign" tag, the same value toPanelActivity
     * passes as "rxbug_tag". orderStatus starts at -1 as a marker: a null orderInfo leaves it at
     * -1 with a null list, so saveEContractSuccess shows a retry toast instead of reporting
     * success. A non-null orderInfo is expected to carry a contract.
     */
    @Subscribe(tags = {@Tag("contract_sign")})
    public void signResult(OrderInfo orderInfo) {
        int orderStatus = -1;
        List<ResultInfo> list = null;
        if (orderInfo != null) {
            orderStatus = orderInfo.getState();
            // The base ResultInfo comes from the contract's material JSON. The file URL and
            // version are then copied from the contract itself before the single entry is wrapped
            // into a list.
            ResultInfo resultInfo = ResultInfo.strJsonToBan(orderInfo.getContract().getMaterialValue());
            resultInfo.setUrl(orderInfo.getContract().getFileUrl());
            resultInfo.setVersion(orderInfo.getContract().getVersion());
            list = ResultInfo.createResultInfoList(resultInfo);
        }
        saveEContractSuccess(orderStatus,list);
    }

    private String getBitmapStrBase64() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.indicator_img,null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // For PNG the quality argument has no effect because the format is lossless.
        // Base64.DEFAULT inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        String string = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);//转为Base64
        return string;
    }

    @Override
    public String setBtnTxt() {
        return "签署";
    }

    @Override
    public void onClickBottomBtnEvent() {
        toPanelActivity();
    }

    /**
     * Only the -1 marker from signResult counts as failure. Any real order state is passed to the
     * host together with code 10003 and the result list, and the finish event then closes this
     * screen.
     */
    @Override
    public void saveEContractSuccess(int orderStatus,List<ResultInfo> list) {
        if (orderStatus ==-1) {
            ToastUtil.showShort(this, "数据出错,请重试");
        } else {
            Base.callBackListener.signSuccess(10003, orderStatus,list);
            RxBus.get().post(new FinishAcitivtyEvent());
        }
    }

    /**
     * The "rxbug_tag" value matches the tag signResult subscribes to. Organisations, per
     * Base.isIsOrg(), go to the agency seal screen; everyone else goes to the web signature panel.
     */
    private void toPanelActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("rxbug_tag", "contract_sign");
        bundle.putString("content", getString(R.string.contract_webview_panel_dialog_content,"合同"));
        bundle.putString("title", "合同签署");
        ActivityUtil.next(this, Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class, bundle,false);
    }

    /**
     * The host is told about the back key before default handling runs, so onBack fires even if
     * the confirmation dialog is then cancelled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Base.callBackListener.onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs under the tag "ttd" when the garbage collector finalizes this instance.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("ttd", "====LeakActivity has been recycled!");
    }
}
