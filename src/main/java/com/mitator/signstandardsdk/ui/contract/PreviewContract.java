/*
 * Contract for a preview screen with no requests of its own. Its view has only what
 * IBaseLoadingDialogView declares.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public class PreviewContract {

    public interface IPresenter<T> extends IBasePresenter<T> {
    }

    public interface IView extends IBaseLoadingDialogView {
    }
}
