/*
 * Contract for a screen that starts work from an order number or file parameters. Each presenter
 * request has a view method that takes its result: the order info, a sale service agreement
 * together with a Bundle, a FileInfo together with the same SignFileParam type that selectFile
 * takes, or a preview URL with button text and title. The view also receives an error message.
 */
package com.mitator.signstandardsdk.ui.contract;

import android.os.Bundle;

import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.PreviewFileParam;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public class BlankContract {

    public interface IPresenter<T> extends IBasePresenter<T> {

        void getOrderInfo(String orderNo);

        /**
         * The same Bundle type comes back to the view in getSaleServiceAgreement, next to the
         * agreement.
         */
        void getSaleServiceAgreement(String orderNo, Bundle bundle);

        void selectFile(SignFileParam signFileParam);

        void getPrivewFileUrl(PreviewFileParam previewFileParam);
    }

    public interface IView extends IBaseLoadingDialogView {

        void getOrderInfo(OrderInfo orderInfo);

        /**
         * An empty message closes the screen without telling the host.
         */
        void onError(String msg);

        void getSaleServiceAgreement(Bundle bundle, SaleServiceAgreement saleServiceAgreement);

        void selectFile(FileInfo fileInfo, SignFileParam signFileParam);

        void getPrivewFileUrlSuccess(String url, String btnTxt, String title);
    }
}
