/*
 * Observer base that ties an optional loading dialog to a request. It shows the dialog on
 * subscribe and dismisses it on a value or a failure. onError sends a ResultException with code 0
 * to onNext(null), so an empty payload counts as success. Other errors go to onFailed, which shows
 * the message only when it is non-empty.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import android.text.TextUtils;

import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 描述：基础订阅者<br>
 */


public abstract class BaseSubscriber<T> implements Observer<T> {

    private IBaseLoadingDialogView mView;

    public BaseSubscriber() {
    }


    public BaseSubscriber(IBaseLoadingDialogView IStateView) {
        mView = IStateView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mView != null) {
            mView.showLoadingDialog("正在加载");
        }
    }


    @Override
    public void onNext(T t) {
        if (mView != null) {
            mView.loadingDialogDismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Code 0 is thrown by the Http*Fun mappers when the server succeeded but sent no data.
        // Network errors and non-zero server codes take the else branch.
        if (e instanceof ResultException && ((ResultException) e).getmResultCode() == 0) {
            onNext(null);
        } else {
            onFailed(e);
        }

    }

    public void onFailed(Throwable e) {
        if (mView != null) {
            mView.loadingDialogDismiss();
            if (!TextUtils.isEmpty(e.getMessage())) {
                mView.showMsg(e.getMessage());
            }
        }

    }

    @Override
    public void onComplete() {

    }
}
