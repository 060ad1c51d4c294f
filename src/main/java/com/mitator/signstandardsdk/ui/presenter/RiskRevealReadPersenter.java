package com.mitator.signstandardsdk.ui.presenter;

import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.ui.contract.RiskRevealReadContract;

/**
 * The screen only shows a document, so there is nothing to request.
 */
public class RiskRevealReadPersenter extends AbstractBasePresenter<RiskRevealReadContract.IView> implements RiskRevealReadContract.IPresenter<RiskRevealReadContract.IView> {
}
