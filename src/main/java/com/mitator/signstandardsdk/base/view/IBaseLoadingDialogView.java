/*
 * View contract presenters use to show or hide a loading dialog and to show a message.
 */
package com.mitator.signstandardsdk.base.view;

public interface IBaseLoadingDialogView {

    void showLoadingDialog(String msg);

    void loadingDialogDismiss();

    void showMsg(String msg);
}
