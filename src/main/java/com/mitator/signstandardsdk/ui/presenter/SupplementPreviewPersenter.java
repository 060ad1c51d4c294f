/*
 * Signs a supplement contract by calling the signRiskReveal endpoint with the order number and
 * certificate type. It then turns the returned supplements into ResultInfo objects for the view.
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
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.ui.contract.SupplementPreviewContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class SupplementPreviewPersenter extends AbstractBasePresenter<SupplementPreviewContract.IView> implements SupplementPreviewContract.IPresenter<SupplementPreviewContract.IView> {

    @Override
    public void signContract(String orderNo, String signInfo, int certType,int signTimes) {
        // orderNo fills the endpoint's first slot, certType its type slot and signInfo the
        // signature slot, with "" as the fourth argument. signTimes is not sent.
        RetrofitSerciveFactory.provideComService()
                              .signRiskReveal(orderNo, certType, signInfo, "")
                              .lift(new BindPrssenterOpterator<>(this))
                              .compose(RxUtil.applySchedulersForRetrofit())
                              .map(new HttpEntityFun<>())
                              .subscribe(new BaseSubscriber<OrderInfo>(mView) {

                                  @Override
                                  public void onFailed(Throwable e) {
                                      super.onFailed(e);
                                      Base.callBackListener.onError(1, e.getMessage());
                                  }

                                  @Override
                                  public void onNext(OrderInfo orderInfo) {
                                      super.onNext(orderInfo);
                                      // -1 is the state reported when the response body is null.
                                      int state = -1;
                                      if (orderInfo != null) {
                                          state = orderInfo.getState();
                                      }
                                      final List<ResultInfo> resultInfos = new ArrayList<>();
                                      // A null order gives an empty list. Supplements are read in
                                      // server order, so if there are two supplements the list
                                      // holds two entries at indexes 0 and 1.
                                      if (orderInfo != null && orderInfo.getSupplements().size() > 0) {
                                          for (int i = 0; i < orderInfo.getSupplements().size(); i++) {
                                              // Each entry is parsed from the supplement's
                                              // materialValue JSON. Its url and version are then
                                              // set from the supplement's fileUrl and version
                                              // fields, so those override any url or version that
                                              // came from the JSON.
                                              ResultInfo resultInfo = ResultInfo.strJsonToBan(orderInfo.getSupplements().get(i).getMaterialValue());
                                              resultInfo.setUrl(orderInfo.getSupplements().get(i).getFileUrl());
                                              resultInfo.setVersion(orderInfo.getSupplements().get(i).getVersion());
                                              resultInfos.add(resultInfo);
                                          }
                                      }
                                      // The view always receives a state and a list, which may be
                                      // -1 and empty.
                                      mView.signContractSuccess(state, resultInfos);
                                  }
                              });
    }
}
