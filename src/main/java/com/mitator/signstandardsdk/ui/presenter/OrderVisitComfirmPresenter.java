/*
 * Runs the return-visit screen's server calls and checks its answers, handing results to the view
 * and to the SDK-wide Base.callBackListener. visitSure submits the answers and signature through
 * signVisitFile and picks the callback by whether an order number was given. getVisitDetail loads
 * the visit content, getUserConifg loads the user's signing setup, and checkJsonLegal checks that
 * every question has an answer. The three network methods share one pipeline: the service call is
 * lifted through BindPrssenterOpterator with this presenter, composed with RxUtil's Retrofit
 * transformer, mapped by HttpEntityFun, and then consumed by a BaseSubscriber bound to mView.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.text.TextUtils;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.VisitDetail;
import com.mitator.signstandardsdk.http.bean.VisitQuestionEntity;
import com.mitator.signstandardsdk.ui.contract.OrderVisitComfirmContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderVisitComfirmPresenter extends AbstractBasePresenter<OrderVisitComfirmContract.IView> implements OrderVisitComfirmContract.IPresenter<OrderVisitComfirmContract.IView> {

    /**
     * Submits the visit order number, order number, answer string and signature along with
     * Base.getUserNo(). An empty orderNo means the caller is making an electronic signature, and a
     * non-empty one means a contract signature; this choice decides which success callback fires.
     */
    @Override
    public void visitSure(String visitOrderNo, String orderNo, String qaValue, String signInfo) {
        // Each network method builds the same chain: the service call, then the lift with this
        // presenter, then the scheduler transformer, then the HttpEntityFun map, then the
        // subscriber. New calls should keep that order so they are handled the same way.
        RetrofitSerciveFactory.provideComService()
                              .signVisitFile(visitOrderNo, orderNo, qaValue, signInfo, Base.getUserNo())
                              .lift(new BindPrssenterOpterator<>(this))
                              .compose(RxUtil.applySchedulersForRetrofit())
                              .map(new HttpEntityFun<>())
                              .subscribe(new BaseSubscriber<OrderVisitEntity>(mView) {

                                  @Override
                                  public void onFailed(Throwable e) {
                                      super.onFailed(e);
                                      // Failures go to the external listener with the fixed code 1
                                      // and the exception message. The view is told nothing beyond
                                      // what BaseSubscriber.onFailed does.
                                      Base.callBackListener.onError(1, e.getMessage());
                                  }

                                  @Override
                                  public void onNext(OrderVisitEntity orderVisitEntity) {
                                      super.onNext(orderVisitEntity);
                                      // A null entity skips both listener callbacks, but the view
                                      // still gets visitSureSuccess below.
                                      if (orderVisitEntity != null) {
                                          // TextUtils.isEmpty treats both null and "" as the
                                          // electronic-signature case. For that case the bucket,
                                          // object key and url are copied into a FileInfo.
                                          if (TextUtils.isEmpty(orderNo)) {//签电子签名专用，传null
                                              FileInfo fileInfo = new FileInfo();
                                              fileInfo.setBacketName(orderVisitEntity.getBacketName());
                                              fileInfo.setObjectKey(orderVisitEntity.getObjectKey());
                                              fileInfo.setUrl(orderVisitEntity.getUrl());
                                              Base.callBackListener.signFileSuccess(fileInfo);

                                          } else {//签合同专用
                                              ResultInfo resultInfo = new ResultInfo();
                                              resultInfo.setBacketName(orderVisitEntity.getBacketName());
                                              resultInfo.setObjectKey(orderVisitEntity.getObjectKey());
                                              resultInfo.setUrl(orderVisitEntity.getUrl());
                                              List<ResultInfo> resultInfos = new ArrayList<>();
                                              resultInfos.add(resultInfo);
                                              // For the contract case the same three fields go
                                              // into a one-element ResultInfo list, which is sent
                                              // with the fixed code 10027 and the entity's state.
                                              Base.callBackListener.signSuccess(10027, orderVisitEntity.getState(), resultInfos);
                                          }
                                      }
                                      // This runs after the listener callback and whether or not
                                      // the entity was null, so the view always moves on once a
                                      // response arrives.
                                      mView.visitSureSuccess();
                                  }
                              });
    }

    /**
     * Returns true only when the answer map and the question list are both non-null, non-empty and
     * the same size. Every other case shows the same "not all options filled" message and returns
     * false.
     */
    @Override
    public boolean checkJsonLegal(Map<String, VisitQuestionEntity.optionAnswerInfo> answerInfoMap, List<VisitQuestionEntity> visitQuestionEntities) {
        if (answerInfoMap != null && answerInfoMap.size() > 0 && visitQuestionEntities != null && visitQuestionEntities.size() > 0) {
            // Answers are counted by map entries, so answering one question twice does not add to
            // the count. For example, 5 questions with 4 distinct answered keys gives 4 ≠ 5, so
            // the message is shown and false is returned.
            if (answerInfoMap.size() == visitQuestionEntities.size()) {
                return true;
            } else {
                mView.showMsg("未填完选项");
                return false;
            }
        } else {
            mView.showMsg("未填完选项");
            return false;
        }
    }

    /**
     * Loads the visit content for a contract and visit order. The result goes straight to
     * getVisitDetailSuccess.
     */
    @Override
    public void getVisitDetail(String contractNo, String visitOrderNo, String userNo) {
        RetrofitSerciveFactory.provideComService()
                              .getVisitDetail(contractNo, visitOrderNo, userNo)
                              .lift(new BindPrssenterOpterator<>(this))
                              .compose(RxUtil.applySchedulersForRetrofit())
                              .map(new HttpEntityFun<>())
                              .subscribe(new BaseSubscriber<VisitDetail>(mView) {

                                  @Override
                                  public void onFailed(Throwable e) {
                                      super.onFailed(e);
                                      Base.callBackListener.onError(1,e.getMessage());
                                      // On failure, the external listener is notified with code 1
                                      // first, and then the view is told so it can react.
                                      mView.getVisitDetailFailed();
                                  }

                                  @Override
                                  public void onNext(VisitDetail visitDetail) {
                                      super.onNext(visitDetail);
                                      mView.getVisitDetailSuccess(visitDetail);
                                  }
                              });
    }

    /**
     * Reads the user's config map and passes the view three facts: whether the user is an
     * organisation, the signature image value, and whether a sign password exists.
     */
    @Override
    public void getUserConifg(String userNo) {
        RetrofitSerciveFactory.provideComService()
                              .getUserConfig(userNo)
                              .lift(new BindPrssenterOpterator<>(this))
                              .compose(RxUtil.applySchedulersForRetrofit())
                              .map(new HttpEntityFun<>())
                              .subscribe(new BaseSubscriber<HashMap<String, Object>>(mView) {

                                  @Override
                                  public void onNext(HashMap<String, Object> map) {
                                      super.onNext(map);
                                      // The "isOrg" value is cast straight to boolean, and the
                                      // other two values are cast to String.
                                      boolean isOrgAuth = (boolean) map.get("isOrg");
                                      String signPwd = (String) map.get("signPassword");
                                      String signat = (String) map.get("signatureImage");
                                      boolean isPSetting;
                                      // The password itself never reaches the view, only whether
                                      // it is set. A null or "" value gives false, and any other
                                      // text gives true.
                                      if (TextUtils.isEmpty(signPwd)) {
                                          isPSetting = false;
                                      } else {
                                          isPSetting = true;
                                      }
                                      mView.setUserConfig(isOrgAuth, signat, isPSetting);
                                  }

                                  @Override
                                  public void onFailed(Throwable e) {
                                      super.onFailed(e);
                                      // Config failures only call the view's onError and do not
                                      // notify Base.callBackListener.
                                      mView.onError();
                                  }
                              });
    }
}
