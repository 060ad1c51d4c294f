/*
 * Shows one file to be signed and runs its signing, reporting the result to the host.
 * getIntentExtras reads a FileInfo and a SignFileParam, and initView shows the FileInfo URL in the
 * inherited web view. For sign type 2 the bottom button opens the signature screen directly.
 * Otherwise it first fetches the user's signing configuration through the presenter, stores it in
 * Base and then opens the screen. The FileInfo posted on the "file_sign" RxBus tag arrives in
 * fileSigned, and a FinishAcitivtyEvent closes the screen.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.contract.FileSignContract;
import com.mitator.signstandardsdk.ui.presenter.FileSignPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;

/**
 * 文件签署展示页
 */
public class FileSignActivity extends BaseContractPreviewActivity<FileSignContract.IView, FileSignContract.IPresenter> implements FileSignContract.IView {

    private FileInfo mFileInfo;
    private SignFileParam mSignFileParam;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        // The intent is expected to carry extras; both values may still be null and are checked in
        // initView.
        Bundle bundle = getIntent().getExtras();
        mFileInfo = (FileInfo) bundle.getSerializable("fileInfo");
        mSignFileParam = (SignFileParam) bundle.getSerializable("signFileParam");
    }

    @Override
    protected String setToolbarTitle() {
        // Falls back to the fixed title when there is no file type name.
        return mFileInfo != null && mFileInfo.getTypeName() != null ? mFileInfo.getTypeName() : "文件签署";
    }

    @Override
    public void initView() {
        super.initView();
        // Both extras are needed: the file supplies the URL to show, and the parameter is read
        // later by the bottom button.
        if (mFileInfo != null && mSignFileParam != null) {
            // Only the URL is filled in; initWebview gets no other file fields.
            OssRemoteFile file = new OssRemoteFile();
            file.setUrl(mFileInfo.getUrl());
            initWebview(file);
        } else {

            Base.callBackListener.onError(2,"订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        }
        setMybackListener("文件");


    }

    @Override
    public void backClick() {
        showBackDialog("");
    }

    @Override
    public void onBackPressedSupport() {
        showBackDialog("");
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
    public FileSignContract.IPresenter initPresenter() {
        return new FileSignPersenter();
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }

    @Subscribe(tags = {@Tag("file_sign")})
    public void fileSigned(FileInfo fileInfo) {
        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getFileId())) {
            saveFileSuccess(fileInfo);
        } else {
            Base.callBackListener.onError(2,"文件签署返回的数据为空");
            RxBus.get().post(new FinishAcitivtyEvent());
        }


    }

    @Override
    public String setBtnTxt() {
        return "确认内容并签署";
    }

    @Override
    public void onClickBottomBtnEvent() {
        // Sign type 2 skips the configuration fetch. Any other type asks the presenter first, and
        // the answer arrives in setUserConfig or onError.
        if (Integer.valueOf(mSignFileParam.getSignType()) == 2) {
            toPanelActivity();
        } else {
            mPresenter.getUserConifg(mSignFileParam.getUserNo());
        }
    }

    @Override
    public void setFootTips() {
    }

    private void toPanelActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("rxbug_tag", "file_sign");
        bundle.putString("title", "文件签署");
        bundle.putString("content", getString(R.string.contract_webview_panel_dialog_content,"文件"));
        // "financial" is true only on the direct sign-type-2 path; after the configuration path it
        // is false.
        bundle.putBoolean("financial", (Integer.valueOf(mSignFileParam.getSignType()) == 2));
        bundle.putSerializable("signFileParam", mSignFileParam);
        // Base.isIsOrg() is read at call time, so on the configuration path it reflects the value
        // setUserConfig has just stored.
        ActivityUtil.next(this, Base.isIsOrg() ? ContractAgencySealActivity.class :
                ContractWebviewPanelActivity.class, bundle,false);
    }

    /**
     * Hands the signed file to the host, then posts the finish event that closes this screen.
     */
    @Override
    public void saveFileSuccess(FileInfo fileInfo) {
        Base.callBackListener.signFileSuccess(fileInfo);
        RxBus.get().post(new FinishAcitivtyEvent());
    }

    @Override
    public void setUserConfig(boolean isOrg, String signatureImage, boolean existPassWord) {
        //存储一些参数
        Base.setUserNo(mSignFileParam.getUserNo());
        // These values must be stored before toPanelActivity, which reads Base.isIsOrg() to choose
        // the signature screen.
        Base.setIsOrg(isOrg);
        Base.existPwd(existPassWord);
        Base.setSignatureImage(signatureImage);
        toPanelActivity();


    }

    /**
     * Only a message is shown and the screen stays open, so the user can press the button again.
     */
    @Override
    public void onError() {
        showMsg("获取签署配置失败，请稍后重试");
    }


}
