/*
 * Shows a trade password entry dialog and verifies the entered password with the server.
 * showPassword replaces any dialog tagged "dialog" with a new instance and stores the caller's
 * listener. Once the grid is filled, the keyboard is hidden and the password is posted; a
 * successful response hands its cache key to the listener before the dialog closes, while errors
 * show an alert and close it. onDestroy emits DESTROY on lifecycleSubject, which is handed to each
 * request.
 */
package com.dormenia.jptz.publicoffering.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jungly.gridpasswordview.GridPasswordView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.PasswordVerifyBody;
import com.dormenia.jptz.bean.puboffered.PasswordVerifyResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.account.ChangeTransactionPwdActivity1;
import com.dormenia.jptz.utils.AlertDialogUtils;

import rx.Observable;
import rx.subjects.PublishSubject;

public class EnterPwdDialogFragment extends DialogFragment {
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPwd;
    @BindView(R.id.password_view)
    GridPasswordView gridPasswordView;
    private OnPasswordListener mListener;
    /**
     * Passed to HttpUtil together with ActivityLifeCycleEvent.DESTROY; onDestroy publishes that
     * event on it.
     */
    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    public void setPasswordListener(OnPasswordListener listener) {
        mListener = listener;
    }


    /**
     * The arguments bundle is empty; the only other state, the listener, comes from
     * setPasswordListener.
     */
    public static EnterPwdDialogFragment newInstance() {
        Bundle args = new Bundle();
        EnterPwdDialogFragment fragment = new EnterPwdDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void showPassword(FragmentManager fragmentManager, OnPasswordListener listener) {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A fragment tagged "dialog" is removed in the same transaction that adds the new one, so
        // two password dialogs are not stacked.
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // The transaction goes on the back stack, so pressing back reverses it.
        ft.addToBackStack(null);
        // Create and show the dialog.
        EnterPwdDialogFragment newFragment = EnterPwdDialogFragment.newInstance();
        VdsAgent.showDialogFragment(newFragment, ft, "dialog", newFragment.show(ft, "dialog"));

        // The listener is set after show(); it is only read when a verification succeeds, which
        // comes after the view is created.
        newFragment.setPasswordListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_pwd, container, false);
        ButterKnife.bind(this, view);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                hideKeyboard();
                submit(psw);
            }
        });
        showSoftInput();
        return view;
    }

    private void showSoftInput() {
        gridPasswordView.requestFocus();
        // ADJUST_RESIZE lets the dialog window resize when the soft keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void submit(String psw) {
        PasswordVerifyBody body = new PasswordVerifyBody();
        body.setTradePw(psw);

        Observable<HttpResult<PasswordVerifyResult>> ob = Api.getDefault().verifyTradePw(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PasswordVerifyResult>(getActivity()) {
            @Override
            protected void _onNext(PasswordVerifyResult result) {
                // Without a listener the dialog stays open after a successful check.
                if (mListener != null) {
                    mListener.onSuccess(result.getCacheKey());
                    dismiss();
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Any failure, including a wrong password, shows the server message in an alert
                // and closes the dialog, so a retry needs a new submit.
                showError(message);
                dismiss();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void showError(String errorMsg) {
        AlertDialogUtils.showConfirmDialog(getActivity(), false, "", errorMsg, getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
            @Override
            public void onConfirm(Object object) {

            }
        });
    }

    @OnClick(R.id.tv_forget_password)
    public void onClick() {
        Intent intent = new Intent(getActivity(), ChangeTransactionPwdActivity1.class);
        // Tells the password-change screen which activity hosted the dialog, then closes the
        // dialog.
        intent.putExtra("setPasswordFrom", getActivity().getClass().getCanonicalName());
        startActivity(intent);
        dismiss();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the input manager exists and is active, then moves focus to the decor
        // view so the password grid no longer holds it.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            getActivity().getWindow().getDecorView().requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        // DESTROY is emitted before super.onDestroy, while the fragment is still attached to its
        // activity.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    public interface OnPasswordListener {
        /**
         * Receives the cache key from a successful verification; ApplyMutualFundActivity forwards
         * it to the purchase request.
         */
        void onSuccess(String cacheKey);
    }
}
