/*
 * Runs the first step of changing the bound phone: the user gets a verification code by SMS or by
 * voice, types it and submits it. Only when the server accepts the code does the screen move on to
 * ChangeBindingPhoneActivity2 and close itself. Every successful code request restarts one shared
 * 60-second CountDownTimer, which shows the remaining seconds on the SMS link and unlocks it again
 * at the end. tvInfo and tvError take turns on the same spot: each new request, edit or focus
 * shows the info line, and business errors replace it with the message.
 */
package com.dormenia.jptz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.binding_phone.BeforeModifyPhone;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChangeBindingPhoneActivity1 extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.ll_voice_verify)
    LinearLayout mVoiceVerify;

    private static final int SECOND = 60;
    /**
     * Only one countdown runs at a time: a new one replaces it after each successful code request,
     * and onDestroy cancels it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_binding_phone1);
        ButterKnife.bind(this);
        setupVerifyCode();

        tvTitle.setText(R.string.change_binding_phone_title);
        tvInfo.setText(R.string.change_binding_phone_info);

        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });
        // Submit stays disabled until the text watcher sees at least one character.
        btnSubmit.setEnabled(false);
        btnSubmit.setText(R.string.next_step);

        // throttleFirst lets through only the first click in each 500 ms window, so a quick double
        // tap sends one request, not two.
        RxView.clicks(btnSubmit).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submit();
                    }
                }).subscribe();
        // 客服电话
        final String servicePhone = Hawk.get("servicePhone400", "");
        tvContact.setText(servicePhone);
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                DialUtils.dial(ChangeBindingPhoneActivity1.this, servicePhone);
            }
        });

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any earlier error so it does not linger over new input.
                showDefaultInfoOnTop();
                // For example, deleting the last digit gives length 0 and disables submit again.
                btnSubmit.setEnabled(s.length() > 0);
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

        // 语音验证码
        RxView.clicks(mVoiceVerify).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getVerifyCode(true);
            }
        }).subscribe();
    }

    // 获取验证码功能；默认文本信息；
    private void setupVerifyCode() {
        RxView.clicks(tvGetVerifyCode).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showDefaultInfoOnTop();
                // The SMS link is disabled at once so it cannot be tapped while the request is
                // pending. It is enabled again by the countdown's onFinish or by _onError for an
                // SMS request.
                RxView.enabled(tvGetVerifyCode).call(false);
                getVerifyCode(false);
            }
        }).subscribe();
    }

    /**
     * isVoice picks the delivery channel sent to the server. It also decides whether success shows
     * the voice notice and whether an error re-enables the SMS link.
     */
    private void getVerifyCode(final boolean isVoice) {
        showDefaultInfoOnTop();
        Observable<HttpResult<String>> observable = Api.getDefault().getVerifyCodeBeforeModifyPhone(isVoice);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<String>(ChangeBindingPhoneActivity1.this) {
            @Override
            protected void _onNext(String o) {
                Logger.d(o.toString());
                // 开始倒计时功能
                if (timer != null) {
                    timer.cancel();
                }
                // Ticks every 1000 ms for 60000 ms in total.
                timer = new CountDownTimer(1000 * SECOND, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction, so 59999 ms shows "59 s" and 5000
                        // ms shows "05 s".
                        String ss = String.format("%02d", millisUntilFinished / 1000);
                        RxTextView.text(tvGetVerifyCode).call(ss + " s");
                    }

                    @Override
                    public void onFinish() {
                        RxTextView.text(tvGetVerifyCode).call(getString(R.string.resend_verify_code));
                        RxView.enabled(tvGetVerifyCode).call(true);
                    }
                }.start();

                // 语音验证提示
                if (isVoice) {
                    // A voice request can succeed only once per screen, because nothing in this
                    // class enables the voice link again.
                    RxView.enabled(mVoiceVerify).call(false);
                    AlertDialogUtils.showConfirmDialog(ChangeBindingPhoneActivity1.this, false,
                            getString(R.string.voice_verify_title), String.format(getString(R.string.voice_verify_content),
                                    UserHelper.getUser().getPhoneMask()), getString(R.string.understand), null);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String errorCode, String errorMsg) {
                Logger.e(errorMsg);
                // Lets the user ask for an SMS code again after a failed SMS request.
                if (!isVoice) {
                    // After a voice error the SMS link is left as it was, since the voice path
                    // never disabled it.
                    RxView.enabled(tvGetVerifyCode).call(true);
                }
                if (errorType == ErrorType.BUSINESS_ERROR) { // 业务错误在页面的特定位置显示
                    showErrorOnTop(errorMsg);
                } else { //其他错误在页面的中间位置显示
                    showErrorView(getApplicationContext(), errorType, errorMsg, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, false, ResponseType.TRANDITIONAL);
    }

    private void submit() {
        showDefaultInfoOnTop();
        // The code is sent exactly as typed, without trimming, and the button is enabled for any
        // length above zero.
        BeforeModifyPhone beforeModifyPhone = new BeforeModifyPhone(etVerifyCode.getText().toString());
        Observable<HttpResult<String>> observable = Api.getDefault().beforeModifyPhone(beforeModifyPhone);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String o) {
                Logger.d(o.toString());
                // Finishing after the start means back from the next step does not return to this
                // one.
                startActivity(new Intent(ChangeBindingPhoneActivity1.this, ChangeBindingPhoneActivity2.class));
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String errorCode, String errorMsg) {
                Logger.e(errorMsg);
                if (errorType == ErrorType.BUSINESS_ERROR) { // 业务错误在页面的特定位置显示
                    showErrorOnTop(errorMsg);
                } else { //其他错误在页面的中间位置显示
                    showErrorView(getApplicationContext(), errorType, errorMsg, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, false, ResponseType.TRANDITIONAL);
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

    private void showDefaultInfoOnTop() {
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from changing the label after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
