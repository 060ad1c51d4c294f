/*
 * Loads the order, sale-service agreement, file record and preview URL for the BlankContract view.
 * Each method takes a request from RetrofitSerciveFactory.provideComService(), lifts it with
 * BindPrssenterOpterator bound to this presenter, applies RxUtil's Retrofit schedulers, and
 * unwraps the body with HttpListFun or HttpEntityFun. It then hands a single result to the view.
 * Failed requests go to mView.onError with the exception message. Empty list results also report
 * code 2 to Base.callBackListener.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.http.rxjava.HttpListFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.http.bean.PreviewFileParam;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.contract.BlankContract;
import com.mitator.signstandardsdk.utils.LogUtil;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.List;

/**
 * Holds no state of its own and relies on the inherited mView, which every callback below
 * dereferences.
 */
public class BlankPresenter extends AbstractBasePresenter<BlankContract.IView> implements BlankContract.IPresenter<BlankContract.IView> {

    @Override
    public void getOrderInfo(String orderId) {

        // Only orderId is sent; the first and third arguments of getOrderInfo are passed as null.
        RetrofitSerciveFactory.provideComService()
                .getOrderInfo(null,orderId,null)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpListFun<OrderInfo>())
                .subscribe(new BaseSubscriber<List<OrderInfo>>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(List<OrderInfo> infoList) {
                        // A null or empty list counts as bad order data. The host listener gets
                        // code 2, and the view gets onError with an empty message.
                        if(infoList == null || infoList.size() == 0){
                            Base.callBackListener.onError(2, "订单数据异常");
                            mView.onError("");
                            return;
                        }
                        // Only the first order is used. For example, if the list holds three
                        // orders, the view receives infoList.get(0) and the other two are dropped.
                        mView.getOrderInfo(infoList.get(0));
                    }
                });

    }

    @Override
    public void getSaleServiceAgreement(String orderId, Bundle bundle) {

        // The bundle plays no part in the request. It is handed back unchanged with the agreement
        // in getSaleServiceAgreement.
        RetrofitSerciveFactory.provideComService()
                .getSaleServiceAgreement(orderId)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<SaleServiceAgreement>())
                .subscribe(new BaseSubscriber<SaleServiceAgreement>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(SaleServiceAgreement infoList) {
                        super.onNext(infoList);

                        mView.getSaleServiceAgreement(bundle,infoList);
                    }
                });
    }

    @Override
    public void selectFile(SignFileParam signFileParam) {

        // Only the file id from signFileParam is sent. The whole param is returned to the view
        // alongside the result, so its other fields stay with the file.
        RetrofitSerciveFactory.provideComService()
                .selectFile(signFileParam.getFileId(), null)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpListFun<FileInfo>())
                .subscribe(new BaseSubscriber<List<FileInfo>>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(List<FileInfo> infos) {
                        super.onNext(infos);

                        // This follows the same rule as getOrderInfo: a null or empty list reports
                        // code 2 to the host listener and gives the view an empty error message.
                        if(infos == null || infos.size() == 0){
                            Base.callBackListener.onError(2, "订单数据异常");
                            mView.onError("");
                            return;
                        }

                        // Only the first FileInfo is used, paired with the original signFileParam.
                        mView.selectFile(infos.get(0),signFileParam);
                    }
                });
    }

    @Override
    public void getPrivewFileUrl(PreviewFileParam previewFileParam) {

        // Only the bucket name and object key go into the request; the titles are kept for the
        // success callback.
        RetrofitSerciveFactory.provideComService()
                .getPreviewUrl(previewFileParam.getBucketName(),previewFileParam.getObjectKey())
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<PreviewEntity>())
                .subscribe(new BaseSubscriber<PreviewEntity>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(PreviewEntity previewEntity) {
                        super.onNext(previewEntity);
                        // A null entity or an empty URL is treated as a failure. It goes only to
                        // the view, with a fixed message, and not to the host listener.
                        if (previewEntity != null && !TextUtils.isEmpty(previewEntity.getUrl())) {
                            LogUtil.loge("ttd", previewEntity.getUrl());
                            // Both titles come from the request param, not the response.
                            mView.getPrivewFileUrlSuccess(previewEntity.getUrl(),previewFileParam.getConfirmButtonTitle(),previewFileParam.getPreviewTitle());
                        }else {
                            mView.onError("查询浏览url失败");
                        }
                    }
                });
    }
}
