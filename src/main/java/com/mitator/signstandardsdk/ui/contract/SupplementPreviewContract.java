/*
 * Contract for signing a supplement. signContract takes an order number, sign info, and certType
 * and signTimes as ints. The view's success callback gets an int order status and a list of
 * ResultInfo.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.http.bean.ResultInfo;

import java.util.List;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public class SupplementPreviewContract {

    public interface IPresenter<T> extends IBasePresenter<T> {

        void signContract(String orderNo, String signInfo, int certType, int signTimes);
    }

    public interface IView extends IBaseLoadingDialogView {

        void signContractSuccess(int orderStatus, List<ResultInfo> list);
    }
}
