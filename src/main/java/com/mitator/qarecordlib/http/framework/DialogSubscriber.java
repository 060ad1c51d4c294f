/*
 * An RxJava Observer that shows a loading dialog when a request is subscribed and dismisses it on
 * the first of onNext, onError or onComplete. Setting mView to null after the dismissal turns the
 * later terminal calls into no-ops. Every step is skipped once the host Activity is finishing.
 */
package com.mitator.qarecordlib.http.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.growingio.android.sdk.autoburry.VdsAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络所对应的loading框
 */
public class DialogSubscriber<T> implements Observer<T> {
    private LoadingDialog mView;
    private Activity mActivity;

    /**
     * 构造方法
     *
     * @param context 当前的上下文
     * @param view    loading框
     */
    public DialogSubscriber(Context context, LoadingDialog view) {
        mView = view;
        // The context is cast here, so it must be an Activity; any other Context throws
        // ClassCastException at construction.
        mActivity = (Activity) context;
    }

    @Override
    public void onError(Throwable e) {
        if (mView != null && mActivity != null && !mActivity.isFinishing()) {
            mView.dismiss();
            mView = null;
        }
    }

    @Override
    public void onComplete() {
        if (mView != null && mActivity != null && !mActivity.isFinishing()) {
            mView.dismiss();
            mView = null;
        }
    }


    @Override
    public void onSubscribe(Disposable d) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mView.show();
            // After show(), the same dialog instance is reported to VdsAgent.
            VdsAgent.showDialog((Dialog) mView);
        }
    }

    @Override
    public void onNext(T t) {
        if (mView != null && mActivity != null && !mActivity.isFinishing()) {
            mView.dismiss();
            mView = null;
        }
    }
}
