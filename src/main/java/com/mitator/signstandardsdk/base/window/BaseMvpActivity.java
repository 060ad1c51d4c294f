package com.mitator.signstandardsdk.base.window;

import android.os.Bundle;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

/**
 * A screen with a presenter: initPresenter's presenter is attached to the screen before initView
 * and detached (its requests cancelled) on destroy.
 */
public abstract class BaseMvpActivity<V extends IBaseLoadingDialogView, P extends IBasePresenter> extends BaseActivity implements IBaseLoadingDialogView {
    protected P mPresenter;

    public abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
