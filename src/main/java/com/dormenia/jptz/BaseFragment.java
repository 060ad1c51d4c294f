package com.dormenia.jptz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.common.enums.ErrorType;

import rx.subjects.PublishSubject;

/**
 * Base of the app's fragments: the host context, the lifecycle events that end the fragment's
 * requests, and an error cover laid over a root view of the fragment's choosing.
 */
public abstract class BaseFragment extends Fragment {

    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    protected Activity mContext;
    private View errorView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Reports an error: as a cover over root (on top of a FrameLayout, first in any other layout,
     * with a retry button when listener is given) if isCoverPage, otherwise as a toast.
     */
    public void showErrorView(Context context, ErrorType errorType, String message, boolean isCoverPage,
                              ViewGroup root, View.OnClickListener listener) {
        removeErrorView();
        message = BaseActivity.errorText(context, errorType, message);
        if (isCoverPage) {
            errorView = BaseActivity.inflateErrorView(root.getContext(), root,
                    root instanceof FrameLayout ? -1 : 0, message, listener);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void removeErrorView() {
        if (errorView != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
            errorView = null;
        }
    }
}
