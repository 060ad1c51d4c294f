/*
 * Base presenter that stores the view on attach and collects request disposables; detachView
 * disposes every request still running.
 */
package com.mitator.signstandardsdk.base.presenter;

import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 持有 view，并在 view 解绑时取消仍在进行的请求
 */
public abstract class AbstractBasePresenter<V extends IBaseLoadingDialogView> implements IBasePresenter<V> {

    protected V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // clear disposes all requests yet leaves the container usable, so requests added later are
        // still tracked.
        mDisposables.clear();
    }

    public void addDisposable(Disposable d) {
        mDisposables.add(d);
    }
}
