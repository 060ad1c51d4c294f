/*
 * Sends the signing screen's actions to the com service: signing an order file, signing a
 * standalone file, confirming a visit, loading seals and checking the signing password. Every
 * method builds the same lift, schedulers and unwrap pipeline, then routes the result to one IView
 * callback. The three signing calls report failures to Base.callBackListener with code 1 rather
 * than to the view. Seal loading and password checks report failures only to the view. A
 * successful password check calls Base.verifyPwdSuccess before the view is told.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.content.DialogInterface;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.http.rxjava.HttpListFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.event.HasSignPicEvent;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.contract.CommonSignContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.List;

public class CommonSignPresenter extends AbstractBasePresenter<CommonSignContract.IView> implements CommonSignContract.IPresenter<CommonSignContract.IView> {

    @Override
    public void signOrderFile(String ordercontOID, String signPic, int fileSourceType) {

        // fileSourceType and signPic fill the second and third arguments, and the last is always
        // an empty string. ContractPreviewPersenter.signContract sends the identical request.
        RetrofitSerciveFactory.provideComService()
                .signRiskReveal(ordercontOID, fileSourceType, signPic, "")
                .lift(new BindPrssenterOpterator<CommonSignContract.IView>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<OrderInfo>())
                .subscribe(new BaseSubscriber<OrderInfo>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        // The view is not told of the failure here; only the host listener
                        // receives it.
                        Base.callBackListener.onError(1, e.getMessage());
                    }

                    @Override
                    public void onNext(OrderInfo orderInfo) {
                        super.onNext(orderInfo);
                        mView.signOrderFileSuccess(orderInfo);
                    }
                });

    }

    @Override
    public void signFile(SignFileParam signFileParam, String base64Str) {
        // Every signer field is read from signFileParam. The third and last arguments are empty
        // strings, matching the call in FileSignPersenter.signFile.
        RetrofitSerciveFactory.provideComService()
                .signFile(signFileParam.getFileId(), signFileParam.getSignType(), "", base64Str, signFileParam.getUserNo(), signFileParam.getName(), signFileParam.getIdCard(), signFileParam.getMobile(), "")
                .lift(new BindPrssenterOpterator<CommonSignContract.IView>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<FileInfo>())
                .subscribe(new BaseSubscriber<FileInfo>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        Base.callBackListener.onError(1, e.getMessage());
                    }

                    @Override
                    public void onNext(FileInfo fileInfo) {
                        super.onNext(fileInfo);

                        mView.signSignalFileSuccess(fileInfo);

                    }
                });
    }

    @Override
    public void visitSure(String orderNo, String id, String questionAnswers, String signPic) {
        RetrofitSerciveFactory.provideComService()
                .signVisitFile(orderNo, id, questionAnswers, signPic, Base.getUserNo())
                .lift(new BindPrssenterOpterator<CommonSignContract.IView>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<OrderVisitEntity>())
                .subscribe(new BaseSubscriber<OrderVisitEntity>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        Base.callBackListener.onError(1, e.getMessage());
                    }

                    @Override
                    public void onNext(OrderVisitEntity args) {
                        super.onNext(args);

                        mView.signVisitFileSuccess(args);
                    }
                });
    }

    @Override
    public void getSeals(String userNo) {
        RetrofitSerciveFactory.provideComService()
                .getSealOrg(userNo)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpListFun<Seal>())
                .subscribe(new BaseSubscriber<List<Seal>>(mView) {
                    @Override
                    public void onNext(List<Seal> sealItems) {
                        super.onNext(sealItems);
                        // Seals are delivered only when the list has at least one entry. An empty
                        // or null list ends in the same no-argument onError as a failed request,
                        // so the view cannot tell the two apart.
                        if (sealItems != null && sealItems.size() > 0) {
                            mView.setSeals(sealItems);
                        }else {
                            mView.onError();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        mView.onError();
                    }
                });
    }

    @Override
    public void verifySignPwd(final HasSignPicEvent event, String userNo, String signPassword, final DialogInterface dialog) {
        RetrofitSerciveFactory.provideComService()
                .verifyPwd(userNo, signPassword)
                .lift(new BindPrssenterOpterator<CommonSignContract.IView>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<>())
                .subscribe(new BaseSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Base.verifyPwdSuccess runs before verifySuccess, so whatever it records
                        // is in place when the view acts on the returned event and dialog.
                        Base.verifyPwdSuccess();
                        mView.verifySuccess(event, dialog);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);

                        // A rejected password and a failed request both end here, and neither
                        // reaches Base.callBackListener.
                        mView.verifyError();

                    }
                });

    }
}
