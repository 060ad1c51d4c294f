/*
 * Lets the user change their nickname. The field is prefilled from the cached user, and submit is
 * enabled only while the trimmed text is non-empty. Submit sends the trimmed name to the server;
 * on success it updates the cached user and closes the screen, and on failure it shows the server
 * message. The header shows either `tvInfo` or `tvError`, never both: `showErrorOnTop` and
 * `showDefaultInfoOnTop` switch between them. Pressing back with an unsaved change asks for
 * confirmation first.
 */
package com.dormenia.jptz.customer_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.user.Nickname;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChangeNicknameActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Holds the trimmed text taken at the last submit or back press. `_onNext` writes this value
     * into the cached user.
     */
    private String mNickname = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.nickname_title);
        tvInfo.setText(R.string.nickname_info);
        btnSubmit.setText(R.string.btn_submit);
        // Tapping the root layout outside the field hides the soft keyboard.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });
        // Binding happens before this line, so the text watcher is already attached and `setText`
        // runs `onNicknameChanged`. That sets the submit button's initial enabled state from the
        // cached nickname.
        etName.setText(UserHelper.getUser().getNickname());
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View view, boolean hasFocus) {
                VdsAgent.onFocusChange(this, view, hasFocus);
                if (hasFocus) {
                    showDefaultInfoOnTop();
                }
            }
        });

        // `throttleFirst` lets only the first tap in each 500 ms window through. For example, taps
        // at 0 ms and 300 ms send one request, and a tap at 600 ms sends a second one.
        RxView.clicks(btnSubmit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        changeNickname();
                    }
                })
                .subscribe();
    }

    private void changeNickname() {
        // Clears any earlier error before a new attempt.
        showDefaultInfoOnTop();

        mNickname = etName.getText().toString().trim();

        // Sends the trimmed name for the user id stored in Hawk under "userId".
        Observable<User> ob = Api.getDefault().changeNickname(
                Hawk.get("userId", ""), new Nickname(mNickname));
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<User>(this) {
            @Override
            protected void _onNext(User user) {
                Logger.d("Change Nickname Successful!");

                Toast toast = Toast.makeText(ChangeNicknameActivity.this, getString(R.string.edit_successful), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);

                // The cached user is updated only after the server accepts the change. From then
                // on the back-press comparison sees the new name as saved.
                User myUser = UserHelper.getUser();
                myUser.setNickname(mNickname);
                UserHelper.saveUser(myUser);

                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // Shows the server's message in place of the info line; it stays until the next
                // edit, focus gain or submit.
                showErrorOnTop(message);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, true, ResponseType.HAL);
    }

    @OnTextChanged(R.id.et_name)
    public void onNicknameChanged() {
        showDefaultInfoOnTop();
        String nickname = etName.getText().toString().trim();
        btnSubmit.setEnabled(nickname.length() > 0);
    }

    @Override
    protected void setToolbar() {
        // Hides the toolbar divider for this screen.
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        tvError.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.GONE);

        tvError.setText(errorMsg);
    }

    private void showDefaultInfoOnTop() {
        // Restores the info line and hides the error line; it undoes `showErrorOnTop`.
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The comparison uses trimmed text, so " Bob " against a cached "Bob" counts as unchanged
        // and leaves without a dialog.
        mNickname = etName.getText().toString().trim();
        if (!mNickname.equals(UserHelper.getUser().getNickname())) {
            AlertDialogUtils.showCustomConfirmCancelDialog(ChangeNicknameActivity.this, true, null,
                    getString(R.string.alert_exit_nickname_modify), getString(R.string.btn_stay), getString(R.string.btn_give_up),
                    new AlertDialogUtils.AlertDialogListener() {
                        @Override
                        public void onConfirm(Object result) {

                        }

                        @Override
                        public void onCancel(Object result) {
                            // Closes without saving the edited name.
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }
}
