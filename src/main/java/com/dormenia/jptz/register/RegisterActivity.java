/*
 * Drives one screen that either registers a new account or resets a forgotten password, chosen by
 * the "isForgetPassword" intent extra. The phone, verification-code and password fields each
 * validate as the user types or leaves the field, and every change re-runs setRegisterButtonState,
 * which keeps the submit button disabled until all inputs are valid. A text or voice code is
 * requested only after the phone passes the format check and an image-verification dialog is
 * confirmed; a successful request starts a 60-second countdown before another can be sent.
 * Registration then chains token caching, init data, an activation-code lookup and finally the
 * gesture-lock screen. A password reset ends with a toast and closes the screen.
 */
package com.dormenia.jptz.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.identifier.Customer;
import com.dormenia.jptz.bean.identifier.IdentifierCode;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.password.ResetPassword;
import com.dormenia.jptz.bean.register.Register;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.GestureEntryType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.gesturelock.GestureLockActivity;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.helper.ImageVerifyHelper;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.login.LoginActivity;
import com.dormenia.jptz.push.PushHelper;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ClickTextUtils;
import com.dormenia.jptz.utils.DeviceUtils;
import com.dormenia.jptz.utils.GrowingIOUtils;
import com.dormenia.jptz.utils.PasswordFormatCheckUtils;
import com.dormenia.jptz.utils.PhoneFormatCheckUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Uses inherited members from BaseActivity (barDivider, lifecycleSubject, hideKeyboard,
 * showErrorView); lifecycleSubject is passed with ActivityLifeCycleEvent.DESTROY to every request
 * and to the image-verification dialog.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate and are null until that call,
     * so no setup method may run before it.
     */
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.if_eye)
    IconFontView ifEye;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.ll_verify_code)
    LinearLayout llVerifyCode;
    @BindView(R.id.ll_voice_verify)
    LinearLayout llVoiceVerify;
    @BindView(R.id.if_clear)
    IconFontView ifClear;
    @BindView(R.id.tv_format_phone)
    TextView tvFormatPhone;
    @BindView(R.id.tv_warning_phone)
    TextView tvWarningPhone;
    @BindView(R.id.tv_format_password)
    TextView tvFormatPassword;
    @BindView(R.id.tv_warning_password)
    TextView tvWarningPassword;
    @BindView(R.id.if_phone)
    IconFontView ifPhone;
    @BindView(R.id.if_password)
    IconFontView ifPassword;
    @BindView(R.id.if_verify_code)
    IconFontView ifVerifyCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_policy)
    LinearLayout llPolicy;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;

    /**
     * Mode switch read once in onCreate; it selects texts, hints, the verification-code prefix,
     * the submit call, whether the policy checkbox is required and which exit dialog is shown.
     */
    private boolean isForgetPassword = false;

    /**
     * Countdown length in seconds; onTick shows the remaining seconds, so a new code can be
     * requested at most once per 60 seconds.
     */
    private static final int SECOND = 60;
    /**
     * Phone length at which typing triggers validation; the text watcher checks only at exactly
     * this length or at zero, so no warning appears while the number is still being typed.
     */
    private static final int minLengthPhone = 11;

    private boolean isPositionChanged = false;
    /**
     * Current mask state of the password field, flipped by each eye-icon click.
     */
    private boolean isPasswordVisible = false;
    /**
     * Set by onEyeClick and cleared by the next password text change, so that one change skips
     * validation and the button update.
     */
    private boolean isEyeClicked;

    /**
     * When true, the toolbar has no up arrow, and the login link opens LoginActivity instead of
     * only closing this screen.
     */
    private boolean isFromWelcomeGuideActivity;

    private CountDownTimer timer;//倒计时
    private RxPermissions rxPermissions;//权限

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Read before super.onCreate because setToolbar depends on this flag and must see the
        // final value whenever it is called.
        isFromWelcomeGuideActivity = getIntent().getBooleanExtra("isFromWelcomeGuideActivity", false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Must come before the setup calls below, which all attach listeners to bound views.
        ButterKnife.bind(this);

        // Assigned before setupPasswordState and setupPolicy, which read it to pick the hint text
        // and whether the policy row is shown.
        isForgetPassword = getIntent().getBooleanExtra("isForgetPassword", false);

        setupPhoneState();
        setupVerifyCodeState();
        setupPasswordState();
        setupPolicy();
        setupVerifyCode();

        tvTitle.setText(isForgetPassword ? R.string.forget_password_title : R.string.create_account);
        tvInfo.setText(isForgetPassword ? R.string.forget_password_info : R.string.register_info);

        barDivider.setVisibility(View.GONE);

        // Tapping the empty background of the form closes the soft keyboard.
        llRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // 立即注册
        RxView.clicks(btnRegister).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
            // throttleFirst passes only the first click in each 500 ms window, so a quick double
            // tap sends one request; the branch then picks reset or register by mode.
            @Override
            public void call(Void aVoid) {
                if (isForgetPassword) {
                    submitForgotPassword();                             // 修改密码
                } else {
                    submitRegister();                                   // 注册
                }
            }
        }).subscribe();

        // 同意协议
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking the agreement re-evaluates the button, since in register
                // mode it is one of the four required conditions.
                setRegisterButtonState();
            }
        });

        // 登录
        tvLogin.setVisibility(isForgetPassword ? View.GONE : View.VISIBLE);

        // 权限
        rxPermissions = new RxPermissions(this);
    }

    /**
     * Hooks the text-code button with the same 500 ms throttle; it goes through
     * getVerifyCode(false), i.e. phone check, then the image dialog.
     */
    private void setupVerifyCode() {
        RxView.clicks(tvGetVerifyCode).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getVerifyCode(false);
            }
        }).subscribe();
    }

    /**
     * 校验图形验证码权限
     */
    private void checkPermission(final boolean isVoice) {
        // requestEach emits one Permission result for the single storage permission, and the three
        // branches below handle granted, denied once, and denied permanently.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        // Only a grant continues to the image dialog; a plain denial shows a
                        // toast, and a permanent denial shows a dialog whose button closes the
                        // screen.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            initImgVerifyCode(isVoice);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            Toast.makeText(RegisterActivity.this, getString(R.string.toast_permission_image_verify_deny_content), Toast.LENGTH_LONG).show();
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            AlertDialogUtils.showConfirmDialog(RegisterActivity.this, false,
                                    getString(R.string.toast_permission_image_verify_deny_title),
                                    getString(R.string.toast_permission_image_verify_deny_content),
                                    getString(R.string.understand),
                                    new AlertDialogUtils.ImplAlertDialog() {
                                        @Override
                                        public void onConfirm(Object object) {
                                            // Confirming the permanent-denial dialog finishes this
                                            // activity, so registration cannot continue without
                                            // the permission.
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Fetches the image-code address from ImageVerifyHelper and opens the dialog; the voice flag
     * is carried through so the later request knows which kind of code to send.
     */
    private void initImgVerifyCode(boolean isVoice) {
        String imageVerifyUrl = ImageVerifyHelper.getImageVerifyCode();
        popImageVerifyCode(isVoice, imageVerifyUrl);

        // Both request buttons are re-enabled right after the dialog opens; they are disabled
        // again only when the dialog is confirmed.
        tvGetVerifyCode.setEnabled(true);
        llVoiceVerify.setEnabled(true);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(boolean isVoice) {
        // Clears any earlier error from the header before a new attempt.
        showDefaultInfoOnTop();

        String phoneNumber = etPhone.getText().toString();

        // An invalid number stops here with a toast; for example a ten-digit entry never reaches
        // the image dialog or the network.
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber)) {
            Toast.makeText(RegisterActivity.this, this.getString(R.string.warning_phone_number), Toast.LENGTH_SHORT).show();
            return;
        }

        // Called only with a phone that passed the format check above.
        initImgVerifyCode(isVoice);
    }

    /**
     * 弹出图形验证码对话框
     *
     * @param url 图形验证码地址
     */
    private void popImageVerifyCode(final boolean isVoice, String url) {
        // The phone is captured when the dialog opens, so the request uses this value even if the
        // field is edited while the dialog is up.
        final String phoneNumber = etPhone.getText().toString();

        AlertDialogUtils.popImageVerifyCodeDialog(RegisterActivity.this, url, lifecycleSubject, new AlertDialogUtils.ImageVerifyListener() {
            @Override
            public void onConfirm(String key, String verifyCode) {

                // Both request buttons are disabled before the request goes out; they come back
                // either in onFinish of the countdown or in _onError.
                RxView.enabled(tvGetVerifyCode).call(false);
                RxView.enabled(llVoiceVerify).call(false);

                getVerifyCode(phoneNumber, isVoice, key, verifyCode);
            }

            @Override
            public void onCancel() {
                // The keyboard is hidden 300 ms after cancelling instead of at once, after the
                // dialog has gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                    }
                }, 300L);
            }
        });
    }

    /**
     * Overload that performs the request; the other overload only validates and opens the dialog.
     */
    private void getVerifyCode(final String phoneNumber, final boolean isVoice, String key, String verifyCode) {

        // The prefix sent to the server tells it which flow the code is for: "forgetPwd_" in reset
        // mode, "register_" otherwise.
        String codePrefix = isForgetPassword ? "forgetPwd_" : "register_";

        Observable<HttpResult<String>> observable = Api.getDefault().getVerifiedCode(
                codePrefix, phoneNumber, isVoice, key, verifyCode);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String msg) {
                Logger.d("getVerifyCode onNext: " + msg.toString());

                // Replaces the timer field on each successful request; ticks come every second for
                // SECOND * 1000 = 60000 ms.
                timer = new CountDownTimer(SECOND * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds are padded to two digits: 59000 ms gives "59 s", 5000 ms
                        // gives "05 s".
                        String second = String.format("%02d", millisUntilFinished / 1000L);
                        RxTextView.text(tvGetVerifyCode).call(second + " s");
                    }

                    @Override
                    public void onFinish() {
                        // Only at the end of the countdown do the buttons become clickable again,
                        // labelled as resend.
                        RxTextView.text(tvGetVerifyCode).call(getString(R.string.resend_verify_code));
                        RxView.enabled(tvGetVerifyCode).call(true);
                        RxView.enabled(llVoiceVerify).call(true);
                    }
                }.start();

                // For a voice code, a dialog tells the user which number will be called, formatted
                // with the captured phone.
                if (isVoice) {
                    AlertDialogUtils.showConfirmDialog(RegisterActivity.this, false,
                            getString(R.string.voice_verify_title), String.format(getString(R.string.voice_verify_content), phoneNumber),
                            getString(R.string.understand), null);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String msg) {
                Logger.e("getVerifyCode onError: " + msg);
                // On failure there is no countdown, so both buttons are re-enabled at once to
                // allow a retry.
                RxView.enabled(tvGetVerifyCode).call(true);
                RxView.enabled(llVoiceVerify).call(true);

                // Business errors from the server are shown in the header in place of the info
                // text; other error types go to the inherited error view.
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    showErrorOnTop(msg);
                } else {
                    showErrorView(getApplicationContext(), errorType, msg, false, null);
                }

            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }


    @Override
    protected void setToolbar() {
        // The up arrow is hidden when this screen was opened from the welcome guide.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isFromWelcomeGuideActivity);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        // tvError and tvInfo share the header: showing the error hides the info text, and
        // showDefaultInfoOnTop reverses it.
        tvError.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.GONE);
        tvError.setText(errorMsg);
    }

    /**
     * Called on most focus or text changes, so an error message stays visible only until the user
     * edits a field again.
     */
    private void showDefaultInfoOnTop() {
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }

    // region 填写手机号信息

    private void setupPhoneState() {
        // On losing focus the number is validated in full; on gaining focus the format hint is
        // shown instead of the warning.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDefaultInfoOnTop();
                }

                // While the warning is visible, focus changes leave the hint and the check alone,
                // so the warning persists until the text reaches 0 or 11 characters.
                if (tvWarningPhone.getVisibility() != View.VISIBLE) {
                    tvFormatPhone.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

                    if (!hasFocus) {
                        checkPhoneFormat(etPhone.getText().toString(), hasFocus);
                    }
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
                // Example: typing the 11th digit validates the number; deleting back to 10 digits
                // keeps whatever state the 11-digit check left.
                if (s.toString().length() == minLengthPhone || s.toString().length() == 0) {
                    checkPhoneFormat(s.toString(), true);
                }

                // The clear icon is shown only when there is text to clear.
                ifClear.setVisibility(s.toString().length() == 0 ? View.INVISIBLE : View.VISIBLE);

                // Every edit re-evaluates the submit button, since the phone is one of its
                // required conditions.
                setRegisterButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * An empty string counts as not invalid, so clearing the field restores normal colors;
     * isFocused only decides whether the format hint shows in the valid case.
     */
    private void checkPhoneFormat(String phoneNumber, boolean isFocused) {
        // Invalid: warning text visible, hint hidden, and the border, text and icon switch to the
        // warning color.
        if (phoneNumber.length() > 0 && !PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber)) {
            tvWarningPhone.setVisibility(View.VISIBLE);

            tvFormatPhone.setVisibility(View.INVISIBLE);

            llPhone.setBackgroundResource(R.drawable.bg_border_warning);
            etPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.divider_warning));
            ifPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.divider_warning));
        } else {
            tvWarningPhone.setVisibility(View.INVISIBLE);
            // Valid or empty: warning hidden and normal colors restored; the hint stays visible
            // only while the field has focus.
            tvFormatPhone.setVisibility(isFocused ? View.VISIBLE : View.INVISIBLE);

            llPhone.setBackgroundResource(R.drawable.bg_border_normal);
            etPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.input_dark));
            ifPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_gray));
        }
    }

    @OnClick(R.id.if_clear)
    public void onClearClick() {
        // Setting empty text fires the phone watcher with length 0, which resets the warning and
        // hides this clear icon.
        etPhone.setText("");
    }

    // endregion

    // region 填写验证码信息

    private void setupVerifyCodeState() {
        // The code is only checked for being non-empty, which happens in setRegisterButtonState.
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit clears any header error and re-evaluates the button.
                showDefaultInfoOnTop();
                setRegisterButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Focus only resets the header; this field has no format warning of its own.
        etVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDefaultInfoOnTop();
                }
            }
        });

        // Voice-code entry point with the same throttle; it differs from the text-code path only
        // in passing true.
        RxView.clicks(llVoiceVerify).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getVerifyCode(true);
            }
        }).subscribe();
    }

    // endregion

    // region 提交注册请求并保存用户信息

    private void submitRegister() {
        // Sends phone, code and password as a Register body; the button is enabled only when these
        // already passed the checks in setRegisterButtonState.
        showDefaultInfoOnTop();

        final String userName = etPhone.getText().toString();

        Register register = new Register();
        register.setUsername(userName);
        register.setVerifyCode(etVerifyCode.getText().toString());
        register.setPassword(etPassword.getText().toString());

        // Device environment info is sent along with the body.
        Observable<HttpResult<Token>> observable = Api.getDefault().register(DeviceUtils.getEnvironmentInfo(this), register);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Token>(this) {
            // The token is stored in Hawk under "x-auth-token" before init data is loaded;
            // getInitInfo removes it again if init fails.
            @Override
            protected void _onNext(Token token) {
                // 缓存 token
                Hawk.put("x-auth-token", token.getToken());

                // 获取基础数据
                getInitInfo();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String msg) {
                Logger.e(msg);
                // Same error routing as the code request: business errors in the header, others
                // through showErrorView.
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    showErrorOnTop(msg);
                } else {
                    showErrorView(getApplicationContext(), errorType, msg, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void getInitInfo() {
        // Runs after the token is cached; success continues the chain and failure undoes the
        // login.
        InitHelper.getInitInfo(this, true, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                // Success toast, analytics identity and push alias are set before the
                // activation-code check.
                Toast.makeText(RegisterActivity.this, RegisterActivity.this.getString(R.string.register_successful), Toast.LENGTH_SHORT).show();

                //GrowingIO 埋点
                GrowingIOUtils.setGrowingIOCS(init.getUser().getOperatorId());

                //极光绑定别名用于推送某些用户
                Logger.d("Alias = " + UserHelper.getUser().getPhoneCipher());

                // Binds this device to the alias from PushHelper so pushes can target this user.
                JPushInterface.setAlias(RegisterActivity.this, 0, PushHelper.getAlias());

                //判断激活码
                findIdentifierByPhone();
            }

            @Override
            public void onFailed(ErrorType errorType, String msg) {
                // Without init data the cached token is dropped and the screen closes, so no
                // half-registered session is left stored.
                Hawk.delete("x-auth-token");
                finish();
            }
        });
    }

    /**
     * Last step of registration, reached from every branch of the activation-code lookup, whether
     * it succeeds or fails.
     */
    private void nextStep() {
        // 设置手势密码
        Intent intent = new Intent(RegisterActivity.this, GestureLockActivity.class);
        // The entry type is passed as an ordinal, so GestureLockActivity must map the int back
        // with the same enum order.
        intent.putExtra("entryType", GestureEntryType.REGISTER.ordinal());
        startActivity(intent);
        // Returns RESULT_OK with the launching intent to the caller before finishing.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    // endregion

    // region 激活码
    private void findIdentifierByPhone() {


        Observable<HttpResult<String>> observable = Api.getDefault().findIdentifierByPhone();

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String code) {
                // A null or empty code means no activation code for this phone, so registration
                // goes straight to nextStep.
                Logger.d("code =" + code);
                //如果无激活码则进入下一步
                if (code == null || code.equals("")) {
                    nextStep();
                } else {
                    //如果有激活码则发送激活码
                    sendIdentifierCode(code);
                }
            }

            // Lookup failures are logged only and do not block registration; nextStep still runs.
            @Override
            protected void _onError(ErrorType errorType, String resultCode, String msg) {
                //无须提醒用户
                Logger.d(msg);
                nextStep();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void sendIdentifierCode(String code) {

        // Wraps the found code and sends it; the returned Customer, if any, is cached.
        IdentifierCode identifier = new IdentifierCode(code);
        Observable<HttpResult<Customer>> observable = Api.getDefault().sendIdentifierCode(identifier);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Customer>(this) {
            @Override
            protected void _onNext(Customer customer) {
                Logger.d("sendIdentifierCode Successful!");
                //使用激活码得到用户信息，缓存
                if (customer != null) {
                    // Cached in Hawk under "customer" only when the server returned one; a null
                    // result leaves any earlier value in place.
                    Hawk.put("customer", customer);
                }

                nextStep();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String msg) {
                Logger.e(msg);
                // Even a failed activation continues to the gesture-lock screen.
                nextStep();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    // endregion

    private void submitForgotPassword() {

        // Sends phone, code and new password; the screen is closed only after the server confirms.
        ResetPassword resetPassword = new ResetPassword();
        resetPassword.setUsername(etPhone.getText().toString());
        resetPassword.setVerifyCode(etVerifyCode.getText().toString());
        resetPassword.setNewPassword(etPassword.getText().toString());

        Observable<HttpResult<String>> observable = Api.getDefault().resetPassword(resetPassword);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String result) {
                // The server's own result message is shown as the toast before the screen closes.
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String msg) {
                Logger.e(msg);
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    showErrorOnTop(msg);
                } else {
                    showErrorView(getApplicationContext(), errorType, msg, false, null);
                }

            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    // region 设置密码

    private void setupPasswordState() {
        // The password hint text changes by mode; the validation rules stay the same.
        etPassword.setHint(isForgetPassword ? R.string.input_new_password : R.string.hint_password);

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDefaultInfoOnTop();
                }

                // Same pattern as the phone field: focus changes leave a visible warning in place.
                if (tvWarningPassword.getVisibility() != View.VISIBLE) {
                    tvFormatPassword.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

                    if (!hasFocus) {
                        // minLength 1 checks any non-empty password on leaving the field; for
                        // example "abc" shows a warning on blur if the format check rejects it.
                        checkPasswordFormat(etPassword.getText().toString(), 1, false);
                    }
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showDefaultInfoOnTop();

                // While typing, minLength 8 delays the warning until 8 characters; "abc" gives no
                // warning while the field is focused.
                if (!isEyeClicked) {
                    checkPasswordFormat(s.toString(), 8, true);
                    setRegisterButtonState();
                }
                // Cleared after each change, so exactly one change after an eye click is skipped.
                isEyeClicked = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shared by typing and blur checks; minLength sets how long the text must be before a failed
     * format check turns into a visible warning.
     */
    private void checkPasswordFormat(String password, int minLength, boolean isFocused) {

        // Normalizes null or empty input to "", so the length check below cannot fail on null.
        if (TextUtils.isEmpty(password)) {
            password = "";
        }

        // Invalid only when long enough and rejected by the format check; shorter text is never
        // flagged, whatever its content.
        final boolean isNoLegal = password.length() >= minLength && !PasswordFormatCheckUtils.isFormatLegal(password);

        tvWarningPassword.setVisibility(isNoLegal ? View.VISIBLE : View.INVISIBLE);
        // The hint shows only when there is no warning and the field is focused.
        tvFormatPassword.setVisibility(isNoLegal || !isFocused ? View.INVISIBLE : View.VISIBLE);

        llPassword.setBackgroundResource(isNoLegal ? R.drawable.bg_border_warning : R.drawable.bg_border_normal);
        etPassword.setTextColor(isNoLegal ? ContextCompat.getColor(getApplicationContext(), R.color.divider_warning) : ContextCompat.getColor(getApplicationContext(), R.color.input_dark));
        ifPassword.setTextColor(isNoLegal ? ContextCompat.getColor(getApplicationContext(), R.color.divider_warning) : ContextCompat.getColor(getApplicationContext(), R.color.title_gray));

    }

    // endregion

    private void setRegisterButtonState() {
        // All four must hold: legal phone, non-empty code, legal password, and the agreement
        // ticked unless in reset mode; any failing condition disables the button.
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(etPhone.getText().toString()) &&
                etVerifyCode.getText().length() > 0 &&
                PasswordFormatCheckUtils.isFormatLegal(etPassword.getText().toString()) &&
                (checkBox.isChecked() || isForgetPassword)) {
            btnRegister.setEnabled(true);
        } else {
            btnRegister.setEnabled(false);
        }
    }

    // region 自定义颜色、点击事件并隐藏光标

    private void setupPolicy() {
        // The agreement row and its checkbox exist only in register mode, matching the exemption
        // in setRegisterButtonState.
        llPolicy.setVisibility(isForgetPassword ? View.GONE : View.VISIBLE);

        // The three listeners each open WebPageActivity with a title and address for one document.
        tvAgree.setText(
                ClickTextUtils.getClickableSpannable(getString(R.string.login_agree),
                        ContextCompat.getColor(this, R.color.text_blue), 6, 12, 13, 19, 20, 30,
                        new ClickTextUtils.OnClickListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(RegisterActivity.this, WebPageActivity.class);
                                intent.putExtra("title", RegisterActivity.this.getString(R.string.setting_policy));
                                intent.putExtra("url", "https://web.app.example/agreement.html");
                                RegisterActivity.this.startActivity(intent);
                            }
                        }, new ClickTextUtils.OnClickListener() {
                            @Override
                            public void onClick() {
                                Intent intentPrivate = new Intent(RegisterActivity.this, WebPageActivity.class);
                                intentPrivate.putExtra("title", RegisterActivity.this.getString(R.string.setting_private));
                                intentPrivate.putExtra("url", Url.PRIVATE_URL);
                                RegisterActivity.this.startActivity(intentPrivate);
                            }
                        }, new ClickTextUtils.OnClickListener() {
                            @Override
                            public void onClick() {
                                Intent i3 = new Intent(RegisterActivity.this, WebPageActivity.class);
                                i3.putExtra("title", RegisterActivity.this.getString(R.string.investor_agree));
                                i3.putExtra("url", "https://web.app.example/policy.html");
                                RegisterActivity.this.startActivity(i3);
                            }
                        }));

        // LinkMovementMethod is needed for the clickable spans in tvAgree to receive taps.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.if_eye)
    public void onEyeClick() {
        // Each click flips visibility and swaps the eye icon to match.
        isPasswordVisible = !isPasswordVisible;

        ifEye.setText(isPasswordVisible ? R.string.icon_font_eye_on : R.string.icon_font_eye_off);
        // Set before the input type changes, so the password watcher skips validation for the next
        // text change.
        isEyeClicked = true;

        // Plain TYPE_CLASS_TEXT shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD masks
        // them.
        etPassword.setInputType(isPasswordVisible ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Moves the cursor to the end of the text after the input type change.
        etPassword.setSelection(etPassword.getText().length());

        // Hint visibility follows the same rule as checkPasswordFormat: hidden if the warning
        // shows, otherwise shown only when focused.
        if (tvWarningPassword.getVisibility() == View.VISIBLE) {
            tvFormatPassword.setVisibility(View.INVISIBLE);
        } else {
            if (etPassword.isFocused()) {
                tvFormatPassword.setVisibility(View.VISIBLE);
            } else {
                tvFormatPassword.setVisibility(View.INVISIBLE);
            }
        }
    }

    // endregion

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update views after the activity is gone;
        // timer is null if no code was requested.
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroy();
    }

    private boolean isValueExist() {
        // True when any of the three fields has text; used to decide whether leaving needs
        // confirmation.
        return etPhone.getText().toString().length() > 0 ||
                etVerifyCode.getText().toString().length() > 0 ||
                etPassword.getText().toString().length() > 0;
    }

    @Override
    public void onBackPressed() {
        // With unsaved input, a dialog asks first; the two branches differ only in the message for
        // each mode.
        if (!isForgetPassword && isValueExist()) {
            AlertDialogUtils.showCustomConfirmCancelDialog(RegisterActivity.this, true, null,
                    getString(R.string.alert_exit_register),
                    getString(R.string.btn_stay),
                    getString(R.string.btn_give_up),
                    new AlertDialogUtils.AlertDialogListener() {
                        // Confirm is the "stay" button and does nothing, leaving the dialog closed
                        // and the form intact.
                        @Override
                        public void onConfirm(Object object) {
                        }

                        // Cancel is the "give up" button and closes the screen without submitting.
                        @Override
                        public void onCancel(Object object) {
                            finish();
                        }
                    });
        } else if (isForgetPassword && isValueExist()) {
            // Same confirmation as above, with the reset-password message.
            AlertDialogUtils.showCustomConfirmCancelDialog(RegisterActivity.this, true, null,
                    getString(R.string.alert_exit_forget_password),
                    getString(R.string.btn_stay),
                    getString(R.string.btn_give_up),
                    new AlertDialogUtils.AlertDialogListener() {
                        @Override
                        public void onConfirm(Object object) {
                        }

                        @Override
                        public void onCancel(Object object) {
                            finish();
                        }
                    });
        } else {
            // All fields empty: normal back behavior with no prompt.
            super.onBackPressed();
        }
    }

    @OnClick(R.id.tv_login)
    public void onLoginClick() {
        // From the welcome guide there is no earlier login screen in this flow, so LoginActivity
        // is started explicitly.
        if (isFromWelcomeGuideActivity) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // In both cases this screen closes; when not from the welcome guide, closing alone returns
        // to the previous screen.
        finish();
    }
}
