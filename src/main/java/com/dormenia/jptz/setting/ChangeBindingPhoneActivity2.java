/*
 * Runs the screen that moves an account to a new phone number, in two steps: request a
 * verification code (by text or by voice), then submit the number and the code. Typing and focus
 * events keep the phone field's style, the top info/error line and the submit button's enabled
 * state in step with the input. A successful code request starts a shared countdown that keeps the
 * resend label disabled until it ends. A successful submit stores the returned auth token, updates
 * the cached user's masked phone, sends a tracking point and closes the screen.
 */
package com.dormenia.jptz.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.binding_phone.ModifyPhone;
import com.dormenia.jptz.bean.point.ModifyPhonePoint;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.PhoneFormatCheckUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChangeBindingPhoneActivity2 extends BaseActivity {

    /**
     * Length at which a phone number is considered complete; the text watcher runs the format
     * check only at this length or at zero.
     */
    private static final int minLengthPhone = 11;
    /**
     * Countdown length in seconds before the get-code label can be tapped again.
     */
    private static final int SECOND = 60;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.if_phone)
    IconFontView ifPhone;
    @BindView(R.id.if_clear)
    IconFontView ifClear;
    @BindView(R.id.tv_format_phone)
    TextView tvFormatPhone;
    @BindView(R.id.tv_warning_phone)
    TextView tvWarningPhone;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_voice_verify)
    LinearLayout mVoiceVerify;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * The single running countdown, shared by every code request; it is replaced on each success
     * and cancelled in onDestroy.
     */
    private CountDownTimer timer;
    private Observable<Void> verifyCodeObservable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_binding_phone2);
        ButterKnife.bind(this);

        // Wires the get-code label's throttled click stream; it must run after ButterKnife.bind,
        // since that is what assigns tvGetVerifyCode.
        setupVerifyCode();

        tvTitle.setText(R.string.change_binding_phone_title);
        tvInfo.setText(R.string.change_binding_phone_info2);

        // A tap on empty space in the root layout hides the soft keyboard.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    showDefaultInfoOnTop();
                }
                // While the invalid-number warning is showing, the format hint stays hidden and no
                // re-check happens on focus change, so the warning stays until the text changes.
                if (tvWarningPhone.getVisibility() == View.VISIBLE) return;
                tvFormatPhone.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                if (!hasFocus) {
                    // The number is checked when the field loses focus, so a partly typed number
                    // gets flagged once the user moves away.
                    checkPhoneFormat(etPhone.getText().toString());
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showDefaultInfoOnTop();
                // Checking only at 11 or 0 characters keeps partial input from being flagged while
                // typing. For example, "138" is skipped, "13812345678" is checked, and clearing
                // the field resets the style because an empty string takes the normal branch of
                // checkPhoneFormat.
                if (s.toString().length() == minLengthPhone || s.toString().length() == 0) {
                    checkPhoneFormat(s.toString());
                }
                ifClear.setVisibility(s.toString().length() == 0 ? View.INVISIBLE : View.VISIBLE);
                setButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    showDefaultInfoOnTop();
                }
            }
        });

        // Starts disabled; setButtonState enables it once the number passes the format check and a
        // code has been entered.
        btnSubmit.setEnabled(false);
        btnSubmit.setText(R.string.btn_submit);
        RxView.clicks(btnSubmit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submit();
                    }
                })
                .subscribe();

        // The voice-code link goes through getVerifyCode(true), which validates the number before
        // any request is made.
        RxView.clicks(mVoiceVerify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getVerifyCode(true);
                    }
                })
                .subscribe();
    }

    /**
     * Empty input counts as not invalid and gets the normal style; only a non-empty number that
     * fails isChinaPhoneLegal gets the warning border and colours.
     */
    private void checkPhoneFormat(String phone) {
        if (phone.length() > 0 && !PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            tvWarningPhone.setVisibility(View.VISIBLE);
            tvFormatPhone.setVisibility(View.INVISIBLE);
            llPhone.setBackgroundResource(R.drawable.bg_border_warning);
            etPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.divider_warning));
            ifPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.divider_warning));
        } else {
            tvWarningPhone.setVisibility(View.INVISIBLE);
            tvFormatPhone.setVisibility(View.VISIBLE);
            llPhone.setBackgroundResource(R.drawable.bg_border_normal);
            etPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.input_dark));
            ifPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_gray));
        }
    }

    private void setupVerifyCode() {
        RxView.clicks(tvGetVerifyCode)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showDefaultInfoOnTop();
                        String phone = etPhone.getText().toString();
                        // An invalid number shows a toast and sends no request; a valid one
                        // disables the label before the request so it can't be tapped again while
                        // the request runs.
                        if (PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                            RxView.enabled(ChangeBindingPhoneActivity2.this.tvGetVerifyCode).call(false);
                            getVerifyCode(false);
                        } else {
                            Toast toast = Toast.makeText(ChangeBindingPhoneActivity2.this, getString(R.string.warning_phone_number), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }

                    }
                })
                .subscribe();

    }

    /**
     * Validates the current field text and, if it passes, disables the get-code label and
     * delegates to the two-argument overload; isVoice selects a voice call instead of a text
     * message.
     */
    private void getVerifyCode(boolean isVoice) {
        showDefaultInfoOnTop();
        String phone = etPhone.getText().toString();
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            RxView.enabled(ChangeBindingPhoneActivity2.this.tvGetVerifyCode).call(false);
            getVerifyCode(phone, isVoice);
        } else {
            Toast toast = Toast.makeText(ChangeBindingPhoneActivity2.this, getString(R.string.warning_phone_number), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    private void getVerifyCode(String phone, final boolean isVoice) {
        showDefaultInfoOnTop();
        // The request carries only the phone number and the voice flag; the response string is
        // only logged.
        Observable<HttpResult<String>> ob = Api.getDefault().getVerifyCodeModifyPhone(phone, isVoice);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String result) {
                Logger.d(result.toString());
                // Any earlier countdown is cancelled first so two timers don't both write the
                // label.
                if (timer != null) {
                    timer.cancel();
                }
                // 60 * 1000 ms with a 1000 ms tick. A tick with 5000 ms left prints "%02d" of 5,
                // i.e. "05 s"; onFinish restores the resend text and re-enables the label.
                timer = new CountDownTimer(SECOND * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        String second = String.format("%02d", millisUntilFinished / 1000);
                        RxTextView.text(tvGetVerifyCode).call(second + " s");
                    }

                    @Override
                    public void onFinish() {
                        RxTextView.text(tvGetVerifyCode).call(getString(R.string.resend_verify_code));
                        RxView.enabled(tvGetVerifyCode).call(true);
                    }
                }.start();
                // After a voice request, the voice link is disabled and a dialog shows the number
                // that will be called.
                if (isVoice) {
                    RxView.enabled(ChangeBindingPhoneActivity2.this.mVoiceVerify).call(false);
                    String phone = ChangeBindingPhoneActivity2.this.etPhone.getText().toString();
                    AlertDialogUtils.showConfirmDialog(ChangeBindingPhoneActivity2.this, false,
                            getString(R.string.voice_verify_title)
                            , String.format(getString(R.string.voice_verify_content), phone)
                            , getString(R.string.understand)
                            , null);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // On any failure the get-code label is re-enabled, since no countdown was started.
                // Business errors go to the top line; other types use the shared error view.
                RxView.enabled(tvGetVerifyCode).call(true);
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    showErrorOnTop(message);
                } else {
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Sends the current phone text and verification code. It can run only while the button is
     * enabled, i.e. once setButtonState has seen a valid number and a non-empty code.
     */
    private void submit() {
        showDefaultInfoOnTop();
        final String phone = etPhone.getText().toString();
        ModifyPhone modify = new ModifyPhone(phone, etVerifyCode.getText().toString());
        Observable<HttpResult<Token>> ob = Api.getDefault().modifyPhone(modify);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Token>(this) {
            @Override
            protected void _onNext(Token token) {
                Toast toast = Toast.makeText(ChangeBindingPhoneActivity2.this, getString(R.string.edit_successful), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // The tracking point is built from the cached user's plain phone (the original
                // number) and the field text (the new number).
                sentPoint();
                // Stores the token returned by the server under this key, for later requests.
                Hawk.put("x-auth-token", token.getToken());
                User user = UserHelper.getUser();
                // Masks the middle four digits: "13812345678" becomes "138" + "****" + "5678".
                // This needs at least seven characters, which a number passing the format check is
                // expected to have.
                user.setPhoneMask(phone.substring(0, 3) + "****" + phone.substring(7));
                UserHelper.saveUser(user);
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    showErrorOnTop(message);
                } else {
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                    // An UNAUTHORIZE error closes the screen after showing the error view; other
                    // non-business errors leave it open.
                    if (errorType == ErrorType.UNAUTHORIZE) {
                        finish();
                    }
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Reports the phone change as a "modifyPhone" point. Both callbacks are empty, so the result
     * and any failure are ignored and do not affect the submit flow.
     */
    private void sentPoint() {
        ModifyPhonePoint point = new ModifyPhonePoint();
        ModifyPhonePoint.ParamsBean paramsBean = new ModifyPhonePoint.ParamsBean();
        paramsBean.setOriginalPhone(UserHelper.getUser().getPhonePlain());
        paramsBean.setTargetPhone(etPhone.getText().toString());
        point.setCode("modifyPhone");
        point.setParams(paramsBean);
        Observable<HttpResult<String>> ob = Api.getDefault().sendPoint(point);
        HttpUtil.getInstance().toSubscribe(ob,
                new ProgressSubscriber(this) {
                    @Override
                    protected void _onNext(Object data) {
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                    }
                },
                false,
                CacheKey.DEFAULT,
                ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject,
                false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Edits to the code field clear the top error and re-evaluate whether submit is allowed.
     */
    @OnTextChanged(R.id.et_verify_code)
    public void onTextChanged() {
        showDefaultInfoOnTop();
        setButtonState();
    }

    @OnClick(R.id.if_clear)
    public void onClick() {
        // Clearing the text fires the phone watcher with length 0, which resets the warning style,
        // hides this clear icon and disables submit.
        etPhone.setText("");
    }

    /**
     * Submit is enabled only when the phone passes isChinaPhoneLegal and the code field is
     * non-empty.
     */
    private void setButtonState() {
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(etPhone.getText().toString()) && etVerifyCode.getText().length() > 0) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        tvError.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.GONE);
        tvError.setText(errorMsg);
    }

    /**
     * Called at the start of every input change or request, so a stale error disappears as soon as
     * the user acts again.
     */
    private void showDefaultInfoOnTop() {
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the label after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
