/*
 * Observer that shows a loading dialog when the request is subscribed and dismisses it on the
 * first item, error or completion. It only touches the dialog while the owning Activity is not
 * finishing.
 */
package com.mitator.videolib.http.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.growingio.android.sdk.autoburry.VdsAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DialogSubscriber<T> implements Observer<T> {

    private LoadingDialog mView;
    private Activity mActivity;

    /**
     * The context must be an Activity, or the cast throws ClassCastException when the observer is
     * constructed.
     */
    public DialogSubscriber(Context context, String url, LoadingDialog pDialog) {
        this.mView = pDialog;
        this.mActivity = (Activity) context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Shows the dialog only for a live Activity, then reports the shown dialog to the
        // GrowingIO agent.
        if (mActivity != null && !mActivity.isFinishing()) {
            mView.show();
            VdsAgent.showDialog((Dialog) mView);
        }
    }

    @Override
    public void onNext(T t) {
        // Clearing mView after dismissing means onComplete following onNext finds it null and does
        // not dismiss a second time.
        if (mView != null && mActivity != null && !mActivity.isFinishing()) {
            mView.dismiss();
            mView = null;
        }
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
}
