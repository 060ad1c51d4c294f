/*
 * Runs the account-opening screen for the signed-in user. It shows the name, ID number and
 * certificate expiry from the stored profile, and collects an address, a bank card picked on
 * another screen, a bank phone number and a six-digit SMS code. Picking a card sets isChooseBank,
 * bankCardId and isPublicBank, and isPublicBank decides whether the phone field is editable. A
 * successful code request stores verifyCacheKey and starts a 60-second countdown. Submit sends
 * address, code and that key, then refreshes init data and opens the password screen. Once a code
 * has been sent, editing the address or phone, or picking another card, clears the code and shows
 * tvModifiedError, which keeps submit disabled until a new code is fetched.
 */
package com.dormenia.jptz.publicoffering.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.bank_card.PublicBankVerifyBody;
import com.dormenia.jptz.bean.bank_card.PublicBankVerifyResult;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.puboffered.OpenAccountBody;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.utils.PhoneFormatCheckUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the TextWatcher for the address and bank phone fields, so editing either one rechecks
 * the submit state and can invalidate a code already sent.
 */
public class OpenAccountActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_address)
    EditText etAddress;
    @BindView(R.id.tv_address_error)
    TextView tvAddressError;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.et_bank_phone)
    EditText etBankPhone;
    @BindView(R.id.tv_phone_number_error)
    TextView tvPhoneNumberError;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.et_bank_number)
    TextView tvBankNumber;
    @BindView(R.id.tv_number)
    TextView tvIdNumber;
    @BindView(R.id.tv_expiration)
    TextView tvExpiration;
    @BindView(R.id.ll_voice_verify)
    LinearLayout llVoiceVerify;
    @BindView(R.id.tv_verifycode_prompt)
    TextView tvVerifyPrompt;
    @BindView(R.id.btn)
    Button submitBtn;
    @BindView(R.id.tv_modified_error)
    TextView tvModifiedError;

    @BindView(R.id.tv_name)
    TextView tvName;

    public static final int CHOOSE_RESULT_CODE = 1;
    /**
     * Minimum address length, used by the focus warning and by the submit check: "A" fails and
     * "AB" passes.
     */
    private static int EDIT_ADDRESS_LENGTH = 2;

    //长度必须是6位数字
    private static int VERIFY_CODE_LENGTH = 6;

    /**
     * Countdown length in seconds; multiplied by 1000 it gives the 60000 ms timer duration.
     */
    private static final int SECOND = 60;

    private RxPermissions rxPermissions;

    /**
     * Set to true only in setupGetVerifyCodeState and never reset here, so every later edit or
     * card change counts as changing data behind a sent code.
     */
    private boolean isGetVerifyCode;
    private boolean isChooseBank;
    private CountDownTimer timer;

    private boolean isPublicBank; //是否新增的公行卡号

    private long bankCardId;    //选择银行卡的ID
    /**
     * Key returned by the code request and sent with submit; it is null until a code request
     * succeeds.
     */
    private String verifyCacheKey;

    /**
     * Taken from the launching intent and only passed on to the password screen after opening
     * succeeds.
     */
    private String openAccountFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        openAccountFrom = getIntent().getStringExtra("openAccountFrom");
        rxPermissions = new RxPermissions(this);
        initView();
    }

    private void initView() {
        tvName.setText(UserHelper.getUser().getName());
        // Reads the first certificate, so the user must have at least one certificate or this
        // throws.
        tvIdNumber.setText(UserHelper.getUser().getCerts().get(0).getCertNum());

        if (TextUtils.isEmpty(UserHelper.getUser().getCerts().get(0).getEndValidCert())) {
            tvExpiration.setText(R.string.date_picker_unexpired);
        } else {
            // substring(0, 10) keeps the first ten characters of the end date and needs the value
            // to be at least that long.
            tvExpiration.setText(DateUtils.formatBirth(UserHelper.getUser().getCerts().get(0).getEndValidCert().substring(0, 10)));
        }

        String address = UserHelper.getUser().getAddress();
        // A stored address is shown read-only and is not watched; an empty one gets the watcher so
        // typing updates the submit state.
        if (address == null || ("").equals(address)) {
            etAddress.addTextChangedListener(this);
        } else {
            etAddress.setText(address);
            etAddress.setFocusable(false);
            etAddress.setFocusableInTouchMode(false);
        }

        llBank.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(OpenAccountActivity.this, PublicChooseBankCardActivity.class);
                intent.putExtra("addBankFrom", OpenAccountActivity.this.getClass().getCanonicalName());
                // The chosen card comes back in onActivityResult under CHOOSE_RESULT_CODE.
                startActivityForResult(intent, CHOOSE_RESULT_CODE);
            }
        });

        setupAddress();
        setupBankPhone();
        setupVerifyCodeState();
    }

    private void setupAddress() {
        etAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Warns only when focus leaves with fewer than two characters; focusing the field
                // again always clears the warning.
                if (!hasFocus && (etAddress.getEditableText().length() < EDIT_ADDRESS_LENGTH)) {
                    etAddress.setBackgroundResource(R.drawable.bg_border_warning);
                    tvAddressError.setVisibility(View.VISIBLE);
                } else {
                    etAddress.setBackgroundResource(R.drawable.bg_border_normal2);
                    tvAddressError.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setupBankPhone() {
        etBankPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // All four conditions must hold to warn: focus lost, invalid format, non-empty
                // text and an enabled field. A disabled field, which shows the masked account
                // phone for a non-public card, never warns.
                if (!hasFocus && !PhoneFormatCheckUtils.isChinaPhoneLegal(etBankPhone.getText().toString()) && etBankPhone.getText().length() != 0 && etBankPhone.isEnabled()) {
                    etBankPhone.setBackgroundResource(R.drawable.bg_border_warning);
                    tvPhoneNumberError.setVisibility(View.VISIBLE);
                } else {
                    etBankPhone.setBackgroundResource(R.drawable.bg_border_normal2);
                    tvPhoneNumberError.setVisibility(View.INVISIBLE);
                }
            }
        });

        etBankPhone.addTextChangedListener(this);
    }

    private void setupVerifyCodeState() {
        llVoiceVerify.setVisibility(View.GONE);
        // throttleFirst drops taps within 500 ms of an accepted one; getVerifyCode still rejects a
        // tap when the phone is invalid or no card is chosen.
        RxView.clicks(tvGetVerifyCode).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getVerifyCode();
                    }
                }).subscribe();

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change of the code rechecks the submit state, which passes only at exactly
                // six characters.
                setSubmitButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick(R.id.btn)
    public void submit() {
        OpenAccountBody body = new OpenAccountBody();
        body.setCacheKey(verifyCacheKey);
        body.setAddress(etAddress.getText().toString());
        body.setVerifyCode(etVerifyCode.getText().toString());
        body.setPubAuthflag(isPublicBank); //公行卡开户
        body.setNeedOpened(true);

        Observable<HttpResult<Object>> ob = Api.getDefault().openAccount(body);
        // A success first refreshes init info and only then moves on; any error is shown as a
        // toast and the user stays on this screen.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object result) {
                initUserData();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Toast toast = Toast.makeText(OpenAccountActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void initUserData() {
        InitHelper.getInitInfo(this, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                // Forwards the original openAccountFrom and marks this screen as the one asking
                // for a password.
                Intent intent = new Intent(OpenAccountActivity.this, ChangeTransactionPwdActivity1.class);
                intent.putExtra("openAccountFrom", openAccountFrom);
                intent.putExtra("setPasswordFrom", OpenAccountActivity.this.getClass().getCanonicalName());
                startActivity(intent);
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                Toast toast = Toast.makeText(OpenAccountActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }

    /**
     * 获取公行验证码
     */
    private void getVerifyCode() {
        // Returns silently when the phone check fails (which only applies to an enabled field) or
        // when no card has been chosen yet.
        if (checkPhoneError() || !isChooseBank) {
            return;
        }

        PublicBankVerifyBody body = new PublicBankVerifyBody();
        body.setBankCardId(bankCardId);

        //公行新的银行账号
        body.setMobileNo(isPublicBank ? etBankPhone.getText().toString(): UserHelper.getUser().getPhonePlain());

        body.setPubAuthflag(isPublicBank);

        Observable<HttpResult<PublicBankVerifyResult>> ob = Api.getDefault().getPublicBankVerify(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicBankVerifyResult>(this) {
            @Override
            protected void _onNext(PublicBankVerifyResult result) {
                // Keeps the key for submit. A later request overwrites it, so only the newest
                // code's key is sent.
                verifyCacheKey = result.getCacheKey();
                setupGetVerifyCodeState();
                // The button stays disabled until onFinish, so a second request cannot start
                // during the countdown.
                RxView.enabled(tvGetVerifyCode).call(false);
                // Cancels any earlier timer so two countdowns cannot write to the same label.
                if (timer != null) {
                    timer.cancel();
                }
                // Runs for 60000 ms with a tick each 1000 ms. %02d pads the remaining seconds, so
                // 5000 ms left shows "05 s" and 59000 ms shows "59 s".
                timer = new CountDownTimer(SECOND * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String second = String.format("%02d", (millisUntilFinished / 1000));
                        RxTextView.text(tvGetVerifyCode).call(second + " s");
                    }

                    @Override
                    public void onFinish() {
                        RxTextView.text(tvGetVerifyCode).call(getString(R.string.resend_verify_code));
                        RxView.enabled(tvGetVerifyCode).call(true);
                    }
                }.start();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.d("resultCode = " + resultCode + ", message = " + message);
                // Re-enables the button so the user can retry after a failed request.
                RxView.enabled(tvGetVerifyCode).call(true);

                Toast toast = Toast.makeText(OpenAccountActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);

    }

    /**
     * 当获取到验证码时，隐藏到期日，显示提示语句
     */
    private void setupGetVerifyCodeState() {
        // Hiding tvModifiedError here lets submit become enabled again once the new code is typed.
        isGetVerifyCode = true;
        tvExpiration.setVisibility(View.GONE);
        tvVerifyPrompt.setVisibility(View.VISIBLE);
        tvModifiedError.setVisibility(View.GONE);
    }

    private boolean checkPhoneError() {
        // A disabled phone field never counts as an error, so a non-public card skips the format
        // check.
        return (!PhoneFormatCheckUtils.isChinaPhoneLegal(etBankPhone.getText().toString()) && etBankPhone.isEnabled());
    }

    /**
     * 提交按钮状态的改变
     */
    private void setSubmitButtonState() {
        // All five must hold. Example: address "AB", a card chosen, a valid enabled phone (or a
        // disabled one), code "123456" and tvModifiedError gone enables the button; any one
        // failing disables it.
        if (etAddress.getEditableText().length() >= EDIT_ADDRESS_LENGTH && isChooseBank
                && !checkPhoneError() && (etVerifyCode.getText().length() == VERIFY_CODE_LENGTH)
                && (tvModifiedError.getVisibility() == View.GONE)) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled chooser, are ignored and leave the
        // previous card in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_RESULT_CODE:
                    isChooseBank = true;
                    // Choosing a card after a code was sent invalidates that code, because the
                    // code belongs to the previous card and phone.
                    if (isGetVerifyCode) {
                        showModifyAccountInfoError();
                    }

                    // setPhoneNo rewrites the phone field, which fires this activity's watcher and
                    // rechecks the submit state with the new isPublicBank.
                    setBankNumber(data);
                    setPhoneNo(data);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * 显示修改提示语句，清空验证码，禁用提交按钮
     */
    private void showModifyAccountInfoError() {
        // Clearing the code fires the code watcher; length 0 is not 6, so submit becomes disabled.
        etVerifyCode.setText("");
        tvModifiedError.setVisibility(View.VISIBLE);
    }

    private void setBankNumber(Intent intent) {
        String bankName = intent.getStringExtra("bank");
        // Defaults to 0 when the chooser sends no id.
        bankCardId = intent.getLongExtra("bankCardId", 0);
        tvBankNumber.setText(bankName);
    }

    /**
     * 拔行卡手机号为账户手机号，公行为其他手机号
     * 拔行用户不允许更改手机号码
     */
    private void setPhoneNo(Intent intent) {
        // A non-public card locks the field to the masked account phone. A public card empties the
        // field and enables it for input.
        isPublicBank = intent.getBooleanExtra("isPublic", false);
        if (!isPublicBank) {
            etBankPhone.setText(UserHelper.getUser().getPhoneMask());
            etBankPhone.setEnabled(false);
        } else {
            etBankPhone.setText("");
            etBankPhone.setEnabled(true);
        }
    }

    @Override
    protected void setToolbar() {
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep updating the label after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit of the address or phone after a code was sent clears the code and shows the
        // modified warning.
        if (isGetVerifyCode) {
            showModifyAccountInfoError();
        }
        setSubmitButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
