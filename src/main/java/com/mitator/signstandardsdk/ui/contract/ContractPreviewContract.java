/*
 * Contract for a screen that signs a contract from an id, a signature picture and an int file
 * source type. The view's success callback gets an int order status and a list of ResultInfo.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.http.bean.ResultInfo;

import java.util.List;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public class ContractPreviewContract {

    public interface IPresenter<T> extends IBasePresenter<T> {

        void signContract(String ordercontOID, String signPic, int fileSourceType);
    }

    public interface IView extends IBaseLoadingDialogView {

        void saveEContractSuccess(int orderStatus, List<ResultInfo> list);
    }
}
