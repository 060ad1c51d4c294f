/*
 * Declares the two sides of the signing screen's MVP pair. CommonSignPresenter implements
 * IPresenter, and each of its requests answers through one of the IView callbacks.
 */
package com.mitator.signstandardsdk.ui.contract;

import android.content.DialogInterface;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.event.HasSignPicEvent;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.SignFileParam;

import java.util.List;

public class CommonSignContract {

    public interface IPresenter<T> extends IBasePresenter<T>{

        void signOrderFile(String ordercontOID, String signPic, int fileSourceType);

        void signFile(SignFileParam signFileParam, String base64Str);

        void getSeals(String userNo);

        /**
         * The event and dialog are not used by the request. CommonSignPresenter passes both back
         * unchanged to verifySuccess.
         */
        void verifySignPwd(HasSignPicEvent event, String userNo, String pwd, DialogInterface dialog);

        void visitSure(String orderNo, String id , String questionAnswers, String signPic);
    }

    public interface IView extends IBaseLoadingDialogView{

        void signOrderFileSuccess(OrderInfo orderInfo);

        void signSignalFileSuccess(FileInfo fileInfo);

        void verifySuccess(HasSignPicEvent event, DialogInterface dialog);

        void verifyError();

        /**
         * CommonSignPresenter calls setSeals only with a list of at least one seal. An empty
         * result or a failed request goes to the no-argument onError instead.
         */
        void setSeals(List<Seal> seals);

        void signFailed();

        void onError();

        void signVisitFileSuccess(OrderVisitEntity orderVisitEntity);
    }

}
