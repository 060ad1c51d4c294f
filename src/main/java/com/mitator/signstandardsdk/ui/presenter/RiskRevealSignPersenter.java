/*
 * Sends a risk-disclosure signature to the server and hands the resulting order to the view. It
 * uses the same lift, scheduler, HttpEntityFun and BaseSubscriber chain as the other presenters.
 * Failures are reported to Base.callBackListener with code 1.
 */
package com.mitator.signstandardsdk.ui.presenter;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.ui.contract.RiskRevealSignContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

public class RiskRevealSignPersenter extends AbstractBasePresenter<RiskRevealSignContract.IView> implements RiskRevealSignContract.IPresenter<RiskRevealSignContract.IView> {


    @Override
    public void signRiskReveal(String supplementId, String signPic, int signType) {
        // The service takes the sign type before the signature picture, which is the reverse of
        // this method's parameter order. The fourth argument is always passed as an empty string.
        RetrofitSerciveFactory.provideComService()
                              .signRiskReveal(supplementId, signType, signPic, "")
                              .lift(new BindPrssenterOpterator<>(this))
                              .compose(RxUtil.applySchedulersForRetrofit())
                              .map(new HttpEntityFun<>())
                              .subscribe(new BaseSubscriber<OrderInfo>(mView) {

                                  @Override
                                  public void onFailed(Throwable e) {
                                      super.onFailed(e);
                                      // Errors go to the external listener only, so the view gets
                                      // no failure callback beyond BaseSubscriber's own handling.
                                      Base.callBackListener.onError(1,e.getMessage());
                                  }

                                  @Override
                                  public void onNext(OrderInfo orderInfo) {
                                      super.onNext(orderInfo);
                                      // The returned order is passed through unchanged, even when
                                      // it is null.
                                      mView.signRiskRevealSuccess(orderInfo);
                                  }
                              });
    }
}
