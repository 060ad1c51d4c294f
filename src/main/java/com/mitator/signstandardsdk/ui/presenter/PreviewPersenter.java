package com.mitator.signstandardsdk.ui.presenter;

import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.ui.contract.PreviewContract;

/**
 * The screen only shows a document, so there is nothing to request.
 */
public class PreviewPersenter extends AbstractBasePresenter<PreviewContract.IView> implements PreviewContract.IPresenter<PreviewContract.IView> {
}
