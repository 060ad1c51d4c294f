/*
 * Presenter lifecycle contract: attachView when the screen is created, detachView when it is
 * destroyed.
 */
package com.mitator.signstandardsdk.base.presenter;

public interface IBasePresenter<T> {

    void attachView(T view);

    void detachView();
}
