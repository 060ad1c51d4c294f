/*
 * Contract for signing one file. signFile takes the file id, sign type, Base64 content and the
 * signer's details, and the view gets the saved FileInfo. getUserConifg has a matching
 * setUserConfig, which takes two flags and a signature image.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.http.bean.FileInfo;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public class FileSignContract {

    public interface IPresenter<T> extends IBasePresenter<T> {

        void signFile(String fileId, String signType, String base64Str, String userNo, String name, String idCard, String mobile, String ip);

        void getUserConifg(String userNo);
    }

    public interface IView extends IBaseLoadingDialogView {

        void saveFileSuccess(FileInfo fileInfo);

        void setUserConfig(boolean isOrg, String signatureImage, boolean existPassWord);

        void onError();
    }
}
