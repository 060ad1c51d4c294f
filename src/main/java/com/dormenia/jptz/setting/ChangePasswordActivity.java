/*
 * Collects the old password and the new one twice, and sends the old and new pair to the server.
 * All three fields share one TextWatcher: each keystroke hides the error line, and then the submit
 * button's enabled state is worked out again from every field. Submit goes through
 * Api.changePassword and HttpUtil with a ProgressSubscriber. On success the returned token is
 * stored under "x-auth-token" in Hawk and the screen closes. Business errors land in tvError, and
 * every other error type goes to the base class's showErrorView.
 */
package com.dormenia.jptz.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.password.ChangePassword;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.PasswordFormatCheckUtils;
import com.orhanobut.hawk.Hawk;

import rx.Observable;

/**
 * Changes the login password (Setting's and Security setting's "change password" rows): the old
 * password and the new one twice. Submit is enabled once the old one is filled in and the new one
 * is well formed and repeated exactly. The server answers with a new token, which replaces the
 * stored one; its business errors (e.g. a wrong old password) show above the fields.
 */
public class ChangePasswordActivity extends BaseActivity implements TextWatcher {

    /**
     * The inline error line above the fields: showErrorOnTop fills it and shows it, and any edit
     * hides it again.
     */
    private TextView tvError;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        tvError = findViewById(R.id.tv_error);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnSubmit = findViewById(R.id.btn_submit);
        // The same watcher is registered on every field, so an edit to any of them rechecks the
        // whole form; the watcher never looks at which field changed.
        etOldPassword.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);
        btnSubmit.setOnClickListener(v -> submit());
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle("修改登录密码");
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        tvError.setText(errorMsg);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears a message left from the previous attempt, because it may no longer
        // apply.
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three conditions must hold. For example, an old password "a", a new password that
        // passes isFormatLegal and a confirmation that differs in one character keep the button
        // disabled. The confirmation is compared exactly, case included. The old password is only
        // checked for being non-empty, not for its format.
        String newPassword = etNewPassword.getText().toString();
        btnSubmit.setEnabled(!TextUtils.isEmpty(etOldPassword.getText())
                && PasswordFormatCheckUtils.isFormatLegal(newPassword)
                && newPassword.equals(etConfirmPassword.getText().toString()));
    }

    private void submit() {
        hideKeyboard();
        // The confirmation field is not sent: its only effect is on whether the button can be
        // pressed.
        ChangePassword body = new ChangePassword(etOldPassword.getText().toString(), etNewPassword.getText().toString());
        Observable<HttpResult<Token>> ob = Api.getDefault().changePassword(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Token>(this) {
            @Override
            protected void _onNext(Token token) {
                // The returned token replaces the stored one under the same key that FileUtils
                // reads for its download header, so later downloads carry the new token.
                Hawk.put("x-auth-token", token.getToken());
                Toast.makeText(ChangePasswordActivity.this, R.string.edit_successful, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // A business error such as a wrong old password keeps the screen open with the
                // message inline; the fields stay as typed.
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    showErrorOnTop(message);
                } else {
                    // Every other ErrorType is passed on to the base class's showErrorView with
                    // the application context.
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }
}
