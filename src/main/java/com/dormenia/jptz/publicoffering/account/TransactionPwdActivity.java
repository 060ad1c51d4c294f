/*
 * Sets or changes the public-offering trade password from two numeric fields that must match.
 * onCreate reads two intent extras. When setPasswordFrom equals OpenAccountActivity's canonical
 * name, the screen runs in account-opening mode: its own title and hints, no toolbar navigation
 * icon, the back key ignored and a success dialog at the end. Any other value selects
 * change-password mode, which shows a toast and finishes. Both fields share this activity as their
 * TextWatcher, so each edit re-runs checkError to enable or disable submit, while leaving the
 * repeat field or hiding the keyboard shows either a mismatch error or a match prompt.
 */
package com.dormenia.jptz.publicoffering.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bank.MyBankCardActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.TransactionPwdBody;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;

import rx.Observable;

/**
 * 公募开户、设置交易密码
 */

public class TransactionPwdActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_repeat)
    EditText etPasswordRepeat;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_password_prompt)
    TextView tvPasswordPrompt;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.if_eye)
    IconFontView ifEye;
    @BindView(R.id.if_eye_repeat)
    IconFontView ifEyeRepeat;
    @BindView(R.id.submit_btn)
    Button submitBtn;

    /**
     * Read from the intent extra of the same name and may be null; only showOpenAccountSuccess
     * looks at it, to choose the dialog text and the screen that confirm opens.
     */
    private String openAccountFrom;
    /**
     * Compared with OpenAccountActivity's canonical name in initView, in the submit success
     * handler and in onBackPressed; null or any other value means the change-password flow.
     */
    private String setPasswordFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_pwd);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);

        openAccountFrom = getIntent().getStringExtra("openAccountFrom");
        setPasswordFrom = getIntent().getStringExtra("setPasswordFrom");

        // initView and initEdit read the bound views and both extras, so they must run after
        // ButterKnife.bind and the two getStringExtra calls.
        initView();
        initEdit();
    }

    private void initView() {
        if (OpenAccountActivity.class.getCanonicalName().equals(setPasswordFrom)) {
            tvTitle.setText(R.string.transaction_pwd_title);
            // Removing the navigation icon, together with onBackPressed ignoring the back key in
            // this mode, leaves no toolbar or back-key exit while the password is being set.
            toolbar.setNavigationIcon(null);
            etPassword.setHint(R.string.transaction_pwd_hint1);
            etPasswordRepeat.setHint(R.string.transaction_pwd_hint2);
        } else {
            tvTitle.setText(R.string.change_transaction_pwd_title);
            etPassword.setHint(R.string.transaction_new_pwd_hint1);
            etPasswordRepeat.setHint(R.string.transaction_new_pwd_hint2);
        }
    }

    private void initEdit() {
        // Validation shows its message only when the repeat field loses focus with content;
        // regaining focus, or leaving the field empty, hides both messages.
        etPasswordRepeat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                //如果失去焦点，且存在内容
                if (!hasFocus && !(etPasswordRepeat.getText().length() == 0)) {
                    //两次密码有不同
                    if (checkError()) {
                        tvPasswordError.setVisibility(View.VISIBLE);
                    } else {
                        tvPasswordPrompt.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvPasswordPrompt.setVisibility(View.INVISIBLE);
                    tvPasswordError.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The keyboard-hide callback repeats the same check without any focus condition, because
        // hiding the keyboard need not move focus off the repeat field.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (!(etPasswordRepeat.getText().length() == 0)) {
                    if (checkError()) {
                        tvPasswordError.setVisibility(View.VISIBLE);
                    } else {
                        tvPasswordPrompt.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvPasswordPrompt.setVisibility(View.INVISIBLE);
                    tvPasswordError.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Both fields register this activity as their watcher, so onTextChanged recomputes the
        // submit button after an edit in either one.
        etPassword.addTextChangedListener(this);
        etPasswordRepeat.addTextChangedListener(this);
    }

    /** 校验密码
     * @return 两次密码不一致返回true，一致为false
     */
    private boolean checkError() {
        // TextUtils.equals compares the characters of the two Editables rather than the objects;
        // for example "123456" against "123465" returns true (a mismatch), while two empty fields
        // return false.
        return !TextUtils.equals(etPassword.getText(), etPasswordRepeat.getText());
    }

    private void setSubmitBtnState() {
        // Submit is enabled only when both fields are non-empty and equal; two empty fields count
        // as a match here but are still rejected by the length checks.
        if (etPassword.getText().length() == 0 || etPasswordRepeat.getText().length() == 0 || checkError()) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
    }

    @OnClick({R.id.if_eye, R.id.if_eye_repeat})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Each eye icon toggles only its own field between masked digits (number class plus
        // password variation) and plain digits; any other input type falls to the else branch and
        // becomes masked.
        switch (view.getId()) {
            case R.id.if_eye:
                if (etPassword.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                    ifEye.setText(R.string.icon_font_eye_on);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    ifEye.setText(R.string.icon_font_eye_off);
                }
                break;
            case R.id.if_eye_repeat:
                if (etPasswordRepeat.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    etPasswordRepeat.setInputType(InputType.TYPE_CLASS_NUMBER);
                    ifEyeRepeat.setText(R.string.icon_font_eye_on);
                } else {
                    etPasswordRepeat.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    ifEyeRepeat.setText(R.string.icon_font_eye_off);
                }
                break;
        }
    }

    @OnClick(R.id.submit_btn)
    public void onClick() {
        // Both entries are sent, the repeat as verifyTradePw; no match check runs here because
        // setSubmitBtnState enables the button only when they match.
        TransactionPwdBody body = new TransactionPwdBody();
        body.setTradePw(etPassword.getText().toString());
        body.setVerifyTradePw(etPasswordRepeat.getText().toString());
        Observable<HttpResult<Object>> ob = Api.getDefault().setTransactionPwd(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object o) {
                // Success branches on the same mode as initView: account opening shows the dialog
                // and keeps this screen, while a password change shows a toast and closes it.
                if (OpenAccountActivity.class.getCanonicalName().equals(setPasswordFrom)) {
                    showOpenAccountSuccess();
                } else {
                    Toast toast = Toast.makeText(TransactionPwdActivity.this,"修改密码成功",Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                }
            }

            @Override
            protected void _onError(ErrorType errorType,String resultCode, String message) {
                // Failures go through the shared error view, and the fields keep their text so the
                // user can submit again.
                showErrorView(TransactionPwdActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void showOpenAccountSuccess() {
        String content;
        AlertDialogUtils.ImplAlertDialog listener;

        // openAccountFrom picks the dialog text and where confirm leads. "my_bank" (what MyBankCardActivity sends) opens the bank
        // card list. Any other value, including null, opens the product detail screen, with
        // wording that depends on whether it is "subscription_btn".
        if ("my_bank".equals(openAccountFrom)) {
            //从银行卡过来
            content = getString(R.string.open_account_continue_bank);
            listener = new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object data) {
                    startActivity(new Intent(TransactionPwdActivity.this, MyBankCardActivity.class));
                }
            };
        } else if ("subscription_btn".equals(openAccountFrom)) {
            //从申购页过来
            content = getString(R.string.open_account_continue_subscription);
            listener = new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object data) {
                    startActivity(new Intent(TransactionPwdActivity.this, PublicProductDetailActivity.class));
                }
            };
        } else {
            content = getString(R.string.open_account_continue_apply_mutual);
            listener = new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object data) {
                    startActivity(new Intent(TransactionPwdActivity.this, PublicProductDetailActivity.class));
                }
            };
        }
        AlertDialogUtils.showConfirmDialogNoContent(this, false, getString(R.string.open_account_success_title), content, listener);
    }

    @Override
    public void onBackPressed() {
        // In account-opening mode the back key is swallowed; in every other mode the normal back
        // handling runs.
        if (!OpenAccountActivity.class.getCanonicalName().equals(setPasswordFrom)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String message) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs for edits in either field, keeping the submit button in step with the current pair
        // of entries.
        setSubmitBtnState();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
