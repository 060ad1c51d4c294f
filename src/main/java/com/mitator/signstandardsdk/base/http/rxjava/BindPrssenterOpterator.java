/*
 * Rx operator, applied through lift, that gives each subscription's disposable to the presenter so
 * detachView can cancel the request. Items, errors and completion pass straight through to the
 * wrapped observer.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 把请求绑定到 presenter：view 解绑时（detachView）请求随之取消
 */
public class BindPrssenterOpterator<V> implements ObservableOperator {

    /**
     * Owner of the disposables, kept for as long as this operator lives.
     */
    private final AbstractBasePresenter<?> mPresenter;

    public BindPrssenterOpterator(AbstractBasePresenter<?> presenter) {
        mPresenter = presenter;
    }

    @Override
    public Observer apply(final Observer observer) {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is registered before downstream sees onSubscribe, so it is
                // tracked even if downstream disposes at once.
                mPresenter.addDisposable(d);
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(Object o) {
                observer.onNext(o);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        };
    }
}
