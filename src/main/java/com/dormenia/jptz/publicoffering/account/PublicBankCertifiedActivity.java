/*
 * Lets the user confirm a bank card for public-offering use with an SMS code. onCreate parses the
 * card passed in as JSON, shows its details, and asks the server whether the bank supports public
 * offering. That answer decides whether the phone field is locked to the user's own masked number
 * or left editable. A click on the code label calls getVerifyCode, which posts the card, flag and
 * phone, stores the returned cache key and runs a 60-second countdown on the label. Text watchers
 * on both inputs call setSubmitBtnState, and submit sends the code, the cache key and the flag.
 */
package com.dormenia.jptz.publicoffering.account;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.bean.bank_card.PublicBankVerifyBody;
import com.dormenia.jptz.bean.bank_card.PublicBankVerifyResult;
import com.dormenia.jptz.bean.puboffered.PublicBankCertifiedBody;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.PhoneFormatCheckUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 公募银行卡认证
 */
public class PublicBankCertifiedActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_branch)
    TextView tvBranch;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.et_phone)
    EditText etBankPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.tv_phone_number_error)
    TextView tvPhoneNumberError;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Stays false until the checkBank response arrives, and is sent as the auth flag with both the
     * code request and the submission.
     */
    private boolean isPublicSupport; //银行是否支持公募
    private BankCardResource bankCardResource;
    /**
     * Key returned by a successful code request and sent back by submit with the typed code; it is
     * null until a code request has succeeded.
     */
    private String verifyCacheKey;
    /**
     * The running resend countdown, if any, kept so that a new code request or onDestroy can
     * cancel it.
     */
    private CountDownTimer timer;


    @Override
    protected void setToolbar() {
        toolbarTitle.setText(R.string.public_bank_certified_title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_bank_certified);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        // The caller must put the card as JSON under the "bankInfo" extra; it is parsed before
        // initData and initView because both read bankCardResource.
        String bankJson = getIntent().getStringExtra("bankInfo");
        bankCardResource = new Gson().fromJson(bankJson, BankCardResource.class);
        initData();
        initView();
    }


    private void initData() {
        Observable<HttpResult<Boolean>> checkBankOb = Api.getDefault().checkBank(bankCardResource.getBankCardId());
        HttpUtil.getInstance()
                .toSubscribe(checkBankOb, new ProgressSubscriber<Boolean>(this) {
                    @Override
                    protected void _onNext(Boolean isSupport) {
                        // For an unsupported bank the field shows the masked number and is
                        // disabled; getVerifyCode and setSubmitBtnState treat the disabled state
                        // as "use the account's own phone".
                        isPublicSupport = isSupport;
                        if (!isPublicSupport) { // 不支持公募
                            etBankPhone.setText(UserHelper.getUser().getPhoneMask());
                            etBankPhone.setEnabled(false);
                        } else {
                            etBankPhone.setText("");
                            etBankPhone.setEnabled(true);
                        }
                    }

                    // On failure nothing changes, so isPublicSupport keeps its default of false.
                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {

                    }
                }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);

    }

    private void initView() {
        tvBank.setText(bankCardResource.getDeposit()); // 开户行
        tvCity.setText(bankCardResource.getCity()); // 城市
        tvBranch.setText(bankCardResource.getSubbranch()); // 开户支行
        tvNumber.setText(bankCardResource.getCardNoMask()); //银行卡号
        //手机号输入框
        etBankPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View view, boolean hasFocus) {
                // The warning appears only when the field loses focus while enabled and holds
                // non-empty text that fails the phone check; regaining focus, an empty field or a
                // locked field all restore the normal border.
                VdsAgent.onFocusChange(this, view, hasFocus);
                //输入框失去焦点且手机号格式不正确
                if (!hasFocus
                        && !PhoneFormatCheckUtils.isChinaPhoneLegal(etBankPhone.getText().toString())
                        && etBankPhone.getText().length() != 0
                        && etBankPhone.isEnabled()) {
                    llPhone.setBackgroundResource(R.drawable.bg_border_warning);
                    tvPhoneNumberError.setVisibility(View.VISIBLE);
                } else {
                    llPhone.setBackgroundResource(R.drawable.bg_border_normal2);
                    tvPhoneNumberError.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The activity itself is the watcher, so each edit of the phone re-evaluates the submit
        // button.
        etBankPhone.addTextChangedListener(this);
        setupVerifyCodeState();

    }

    // 点击获取验证码
    private void setupVerifyCodeState() {
        // throttleFirst passes the first click and drops the rest for 500 ms, so clicks at 0, 200
        // and 600 ms send requests at 0 and 600 ms only.
        RxView.clicks(tvGetVerifyCode)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//过滤快速双击发送多次请求的问题
                .subscribeOn(AndroidSchedulers.mainThread())  //在主线程中订阅

                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getVerifyCode(); //获得验证码
                    }
                }).subscribe();


        // Edits to the code re-check the submit button in the same way as edits to the phone.
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setSubmitBtnState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /*
    获取验证码*/
    private void getVerifyCode() {
        //手机号格式正确
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(etBankPhone.getText().toString())
                || !etBankPhone.isEnabled()) {  //可编辑, 手机号必须符合格式

            // The request goes out only when the phone passes the check or the field is locked;
            // otherwise the click does nothing and shows no message.
            PublicBankVerifyBody verifyBody = new PublicBankVerifyBody();
            verifyBody.setBankCardId(bankCardResource.getBankCardId());
            verifyBody.setPubAuthflag(isPublicSupport);
            // A locked field holds only the masked number, so the plain number is taken from the
            // stored user instead.
            verifyBody.setMobileNo(etBankPhone.isEnabled() ? etBankPhone.getText().toString()
                    : UserHelper.getUser().getPhonePlain());

            Observable<HttpResult<PublicBankVerifyResult>> ob = Api.getDefault()
                    .getPublicBankVerify(verifyBody);

            HttpUtil.getInstance()
                    .toSubscribe(ob, new ProgressSubscriber<PublicBankVerifyResult>(this) {
                        @Override
                        protected void _onNext(PublicBankVerifyResult verifyResult) {

                            // The key returned here is what submit later sends back together with
                            // the typed code.
                            verifyCacheKey = verifyResult.getCacheKey();
                            // 设置重发按钮的状态
                            if (timer != null) {
                                // Cancelling the old countdown stops two timers from writing to
                                // the same label.
                                timer.cancel();
                            }
                            // The label stays disabled until onFinish runs after 60 seconds.
                            RxView.enabled(tvGetVerifyCode).call(false);
                            timer = new CountDownTimer(60000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Whole seconds left, zero-padded to two digits: with 5400 ms
                                    // left this gives 5, which shows as "05 s".
                                    String second = String.format("%02d", millisUntilFinished / 1000);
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
                            // Makes sure the label is clickable so the user can ask for a code
                            // again after a failed request.
                            RxView.enabled(tvGetVerifyCode).call(true);
                            Toast toast = Toast.makeText(PublicBankCertifiedActivity.this, message, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);

                        }
                    }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
        }

    }

    /**
     * Sends the typed code with the cache key and the flag; on success a toast is shown and the
     * activity closes, and on failure the server message is shown and the user stays on the
     * screen.
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        PublicBankCertifiedBody certifiedBody = new PublicBankCertifiedBody();
        certifiedBody.setVerifyCode(etVerifyCode.getText().toString());
        certifiedBody.setCacheKey(verifyCacheKey);
        certifiedBody.setPubAuthflag(isPublicSupport);
        Observable<HttpResult<Object>> ob = Api.getDefault().publicBnakCertified(certifiedBody);
        HttpUtil.getInstance()
                .toSubscribe(ob, new ProgressSubscriber(this) {
                    @Override
                    protected void _onNext(Object result) {
                        Toast toast = Toast.makeText(PublicBankCertifiedActivity.this, R.string.public_bank_certified_success, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        // The screen closes only after the server has accepted the code.
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        Toast toast = Toast.makeText(PublicBankCertifiedActivity.this, message, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }


    /**
     * The button is enabled only for a six-character code together with either a locked phone
     * field or a phone that passes the check; a code such as "12345" keeps it disabled whatever
     * the phone.
     */
    private void setSubmitBtnState() {
        if (!etBankPhone.isEnabled() && etVerifyCode.getText().length() == 6) {  // 不可编辑，说明绑定的就是本手机号
            btnSubmit.setEnabled(true);
        } else if (PhoneFormatCheckUtils.isChinaPhoneLegal(etBankPhone.getText().toString()) && etVerifyCode.getText().length() == 6) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the label after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Errors meant for the top of the screen are ignored here; failures show up as toasts instead.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick(R.id.ll_root)
    public void clickHideKeyboard() {
        // Tapping the empty root area hides the keyboard.
        hideKeyboard();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        setSubmitBtnState();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
