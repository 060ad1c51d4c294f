/*
 * Signs a single file and reads a user's signing configuration for the file-signing view. signFile
 * sends the signer fields to the com service and passes the result on only when it has a file id.
 * getUserConifg reduces a map response to two flags and an image string for setUserConfig. Signing
 * failures go to Base.callBackListener and also post a FinishAcitivtyEvent on RxBus.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.ui.contract.FileSignContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.HashMap;

public class FileSignPersenter extends AbstractBasePresenter<FileSignContract.IView> implements FileSignContract.IPresenter<FileSignContract.IView> {

    @Override
    public void signFile(String fileId, String signType, String base64Str, String userNo, String name, String idCard, String mobile, String ip) {
        RetrofitSerciveFactory.provideComService()
                .signFile(fileId,signType,"",base64Str,userNo,name,idCard,mobile,"")
                .lift(new BindPrssenterOpterator<FileSignContract.IView>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<FileInfo>())
                .subscribe(new BaseSubscriber<FileInfo>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        // After reporting code 1 to the host listener, the presenter posts
                        // FinishAcitivtyEvent on RxBus for any registered subscriber to act on.
                        Base.callBackListener.onError(1,e.getMessage());
                        RxBus.get().post(new FinishAcitivtyEvent());
                    }

                    @Override
                    public void onNext(FileInfo fileInfo) {
                        super.onNext(fileInfo);

                        // A result counts only if it has a non-empty file id. Otherwise code 2 is
                        // reported, the view is not called, and no FinishAcitivtyEvent is posted.
                        if(fileInfo != null && !TextUtils.isEmpty(fileInfo.getFileId())){
                            mView.saveFileSuccess(fileInfo);
                        }else{
                            Base.callBackListener.onError(2,"文件签署返回的数据为空");
                        }
                    }
                });
    }

    @Override
    public void getUserConifg(String userno) {

        RetrofitSerciveFactory.provideComService()
                .getUserConfig(userno)
                .lift(new BindPrssenterOpterator<FileSignContract.IView>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<HashMap<String,Object>>())
                .subscribe(new BaseSubscriber<HashMap<String,Object>>(mView) {
                    @Override
                    public void onNext(HashMap<String,Object> stringStringHashMap) {
                        super.onNext(stringStringHashMap);
                        // The casts require isOrg to be a non-null Boolean, and signPassword and
                        // signatureImage to be strings or null. The password itself is never
                        // passed on, only whether it is non-empty: null or "" gives false, and any
                        // text gives true.
                        boolean isOrg = (boolean)stringStringHashMap.get("isOrg");
                        String signPassword = (String)stringStringHashMap.get("signPassword");
                        String signatureImage = (String)stringStringHashMap.get("signatureImage");
                        mView.setUserConfig(isOrg,signatureImage,!TextUtils.isEmpty(signPassword));
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        // Failure goes only to the view; the host listener is not told.
                        mView.onError();

                    }
                });

    }
}
