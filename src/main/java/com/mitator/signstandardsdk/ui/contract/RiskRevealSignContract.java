/*
 * Contract for signing a risk disclosure. signRiskReveal takes a supplement id, a signature
 * picture and an int sign type, and on success the view receives an OrderInfo.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.http.bean.OrderInfo;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public class RiskRevealSignContract {

    public interface IPresenter<T> extends IBasePresenter<T> {

        void signRiskReveal(String supplementId, String signPic, int signType);
    }

    public interface IView extends IBaseLoadingDialogView {

        void signRiskRevealSuccess(OrderInfo orderInfo);
    }
}
