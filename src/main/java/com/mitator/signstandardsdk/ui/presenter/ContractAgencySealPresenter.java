/*
 * Loads a user's seals and checks a signing password, using the same request pipeline as the other
 * presenters. Both methods follow CommonSignPresenter.getSeals and verifySignPwd. The difference
 * is that no event object is carried through: verifySuccess receives only the dialog.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.content.DialogInterface;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpListFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.ui.contract.ContractAgentySealContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.List;

public class ContractAgencySealPresenter extends AbstractBasePresenter<ContractAgentySealContract.IView> implements ContractAgentySealContract.IPresenter<ContractAgentySealContract.IView> {

    @Override
    public void getSeals(String userNo) {

        RetrofitSerciveFactory.provideComService()
                .getSealOrg(userNo)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpListFun<Seal>())
                .subscribe(new BaseSubscriber<List<Seal>>(mView) {
                    @Override
                    public void onNext(List<Seal> infos) {
                        super.onNext(infos);
                        // Only a non-empty list reaches setSeals. A null or empty list and a
                        // failed request both produce the same onError.
                        if (infos != null && infos.size() > 0) {
                            mView.setSeals(infos);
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
    public void verifySignPwd(String userNo, String signPassword, final DialogInterface dialog) {
        RetrofitSerciveFactory.provideComService()
                .verifyPwd(userNo,signPassword)
                .lift(new BindPrssenterOpterator<ContractAgentySealContract.IView>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpListFun<Object>())
                .subscribe(new BaseSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Base.verifyPwdSuccess is called before the view is told, and the dialog
                        // is handed back unchanged to verifySuccess.
                        Base.verifyPwdSuccess();
                        mView.verifySuccess(dialog);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);

                        // Failures go only to the view; Base.callBackListener is not told.
                        mView.verifyError();

                    }
                });
    }
}
