/*
 * Contract for a screen that lists a user's seals and checks a signing password. The view has
 * setSeals and a no-argument onError for the list. It has verifySuccess, which takes a
 * DialogInterface of the same type that verifySignPwd takes, and verifyError.
 */
package com.mitator.signstandardsdk.ui.contract;

import android.content.DialogInterface;

import com.mitator.signstandardsdk.http.bean.Seal;

import java.util.List;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public class ContractAgentySealContract {

    public interface IPresenter<T> extends IBasePresenter<T> {

        void getSeals(String userNo);

        void verifySignPwd(String userNo, String signPassword, DialogInterface dialog);
    }

    public interface IView extends IBaseLoadingDialogView {

        void setSeals(List<Seal> seals);

        void onError();

        void verifySuccess(DialogInterface dialog);

        void verifyError();
    }
}
