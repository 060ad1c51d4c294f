/*
 * Signs a previewed contract and turns the returned order into the order status and result list
 * the view saves. The request is the same signRiskReveal call as
 * CommonSignPresenter.signOrderFile. Failures go to Base.callBackListener with code 1, and the
 * view gets no callback on failure.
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
import com.mitator.signstandardsdk.ui.contract.ContractPreviewContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class ContractPreviewPersenter extends AbstractBasePresenter<ContractPreviewContract.IView> implements ContractPreviewContract.IPresenter<ContractPreviewContract.IView> {

    @Override
    public void signContract(String ordercontOID, String signPic, int fileSourceType) {

        RetrofitSerciveFactory.provideComService()
                .signRiskReveal(ordercontOID, fileSourceType, signPic, "")
                .lift(new BindPrssenterOpterator<ContractPreviewContract.IView>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<OrderInfo>())
                .subscribe(new BaseSubscriber<OrderInfo>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        Base.callBackListener.onError(1, e.getMessage());
                    }

                    @Override
                    public void onNext(OrderInfo info) {
                        super.onNext(info);
                        // -1 stands for a missing order. For example, a null info reaches the view
                        // as orderStatus -1 with an empty list.
                        int orderStatus = -1;
                        if(info != null){
                            orderStatus = info.getState();
                        }

                        List<ResultInfo> resultInfos = new ArrayList<ResultInfo>();
                        if (info != null) {
                            // The contract's material value is parsed into a ResultInfo by
                            // strJsonToBan. The ResultInfo is then given the contract's file URL
                            // and version before createResultInfoList builds the list from it.
                            ResultInfo resultInfo = ResultInfo.strJsonToBan(info.getContract().getMaterialValue());
                            resultInfo.setUrl(info.getContract().getFileUrl());
                            resultInfo.setVersion(info.getContract().getVersion());

                            resultInfos = ResultInfo.createResultInfoList(resultInfo);
                        }

                        // This call runs for every emitted value, so a null order still reaches
                        // the view with the -1 and empty-list defaults.
                        mView.saveEContractSuccess(orderStatus, resultInfos);

                    }
                });

    }
}
