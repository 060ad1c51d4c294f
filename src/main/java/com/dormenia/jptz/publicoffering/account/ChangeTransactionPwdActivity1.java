/*
 * Lets the signed-in user confirm their phone with an SMS or voice code before going on to set a
 * transaction password. The phone field is filled from the current user and locked. Tapping either
 * code control checks the number format, asks for storage permission and shows an image captcha
 * dialog; only after the captcha is confirmed is the code requested, and success starts a
 * 60-second countdown that re-enables both controls when it ends. A code of exactly six characters
 * enables submit, which checks the code on the server and on success opens TransactionPwdActivity,
 * passing on the entry extras read in onCreate. When setPasswordFrom names OpenAccountActivity,
 * back navigation is blocked.
 */
package com.dormenia.jptz.publicoffering.account;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.CheckPhoneBody;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.ImageVerifyHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ClickTextUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.PhoneFormatCheckUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChangeTransactionPwdActivity1 extends BaseActivity {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_warning_phone)
    TextView tvWarningPhone;
    @BindView(R.id.tv_format_phone)
    TextView tvFormatPhone;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.if_verify_code)
    IconFontView ifVerifyCode;
    @BindView(R.id.ll_verify_code)
    LinearLayout llVerifyCode;
    @BindView(R.id.ll_voice_verify)
    LinearLayout llVoiceVerify;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_customer_service)
    TextView tvCustomerService;
    /**
     * Created once in onCreate; checkPermission uses it to request storage access before each
     * captcha.
     */
    private RxPermissions rxPermissions;
    /**
     * Assigned only after a code request succeeds and null until then, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer timer;
    /**
     * Countdown length in seconds; multiplied by 1000 for the CountDownTimer, so 60 gives 60000 ms
     * ticking every 1000 ms.
     */
    private static final int SECOND = 60;
    /**
     * Both extras may be missing from the intent and then stay null; submit forwards
     * openAccountFrom only when present, but always forwards setPasswordFrom, even when it is
     * null.
     */
    private String openAccountFrom;
    private String setPasswordFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks views up in it;
        // setTitle and initView then use the bound fields.
        setContentView(R.layout.activity_change_transaction_pwd_1);
        ButterKnife.bind(this);
        StatusBarUtils.statusLightMode(this);
        rxPermissions = new RxPermissions(this);
        openAccountFrom = getIntent().getStringExtra("openAccountFrom");
        setPasswordFrom = getIntent().getStringExtra("setPasswordFrom");
        setTitle();
        initView();
    }

    private void initView() {
        etPhone.setText(UserHelper.getUser().getPhonePlain());//设置手机号
        etPhone.setFocusable(false);//手机号不可以聚焦
        etPhone.setFocusableInTouchMode(false);//手机号在触摸模式下不可以获取聚焦

        // The span from index 11 to 15 of the customer-service text becomes clickable and dials
        // the number cached in Hawk under servicePhone400.
        tvCustomerService.setText(ClickTextUtils.getClickableSpannable(getString(R.string.set_password_contact_customer_service), ContextCompat.getColor(this, R.color.text_blue), 11, 15, new ClickTextUtils.OnClickListener() {
            @Override
            public void onClick() {
                DialUtils.dial(ChangeTransactionPwdActivity1.this, Hawk.<String>get("servicePhone400", ""));
            }
        }));
        // Without LinkMovementMethod the TextView does not pass touches to the clickable span.
        tvCustomerService.setMovementMethod(LinkMovementMethod.getInstance());

        //输入验证码
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the submit button always follows the current code length.
                setSubmitBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //获取短信验证码
        RxView.clicks(tvGetVerifyCode)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // throttleFirst above drops repeat taps within 500 ms, so a quick double
                        // tap starts only one request flow.
                        getVerifyCode(false);
                    }
                })
                .subscribe();

        //获取语音验证码
        RxView.clicks(llVoiceVerify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Same flow as the SMS control, but isVoice is true, and that value is
                        // carried through to the request and the confirmation dialog.
                        getVerifyCode(true);
                    }
                })
                .subscribe();
    }


    @OnClick(R.id.ll_root)
    public void clickOther() {
        hideKeyboard();
    }

    /**
     * Shared entry point for both code controls. The phone text is validated first; an invalid
     * number only shows a toast, with no permission request or captcha. The four-argument overload
     * below performs the network request.
     */
    private void getVerifyCode(boolean isVoice) {
        String phoneNumber = etPhone.getText().toString();
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber))
            checkPermission(isVoice);
        else {
            Toast toast = Toast.makeText(this, getString(R.string.warning_phone_number), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * requestEach emits a Permission result for the storage request. If granted, the captcha is
     * shown. If denied while a rationale should still be shown, a toast appears and the user stays
     * here. If denied without a rationale, as after "don't ask again", a dialog appears whose
     * confirm button closes the activity.
     */
    private void checkPermission(final boolean isVoice) {
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Permission>() {
                               @Override public void call(Permission permission) {
                                   if (permission.granted)
                                       initImgVerifyCode(isVoice);
                                   else if (permission.shouldShowRequestPermissionRationale) {
                                       Toast toast = Toast.makeText(ChangeTransactionPwdActivity1.this, getString(R.string.toast_permission_image_verify_deny_content), Toast.LENGTH_LONG);
                                       toast.show();
                                       VdsAgent.showToast(toast);
                                   }
                                   else {
                                       AlertDialogUtils.showConfirmDialog(ChangeTransactionPwdActivity1.this, false,
                                               getString(R.string.toast_permission_image_verify_deny_title),
                                               getString(R.string.toast_permission_image_verify_deny_content),
                                               getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                                   @Override
                                                   public void onConfirm(Object object) {
                                                       finish();
                                                   }
                                               });
                                   }
                               }
                           }
                );
    }

    /**
     * Re-enables both code controls when the dialog opens; they are disabled again only when the
     * captcha is confirmed.
     */
    private void initImgVerifyCode(boolean isVoice) {
        String imageVerifyUrl = ImageVerifyHelper.getImageVerifyCode();
        popImageVerifyCode(isVoice, imageVerifyUrl);
        tvGetVerifyCode.setEnabled(true);
        llVoiceVerify.setEnabled(true);
    }



    private void popImageVerifyCode(final boolean isVoice, String imageVerifyUrl) {
        // The phone is read when the dialog opens and captured for the confirm callback.
        final String phoneNumber = etPhone.getText().toString();
        AlertDialogUtils.popImageVerifyCodeDialog(this, imageVerifyUrl, lifecycleSubject, new AlertDialogUtils.ImageVerifyListener() {
            @Override
            public void onConfirm(String randomKey, String verifyCode) {
                // Both controls are disabled before the request so a second request cannot start;
                // either _onError or the countdown's onFinish turns them back on.
                RxView.enabled(tvGetVerifyCode).call(false);
                RxView.enabled(llVoiceVerify).call(false);
                getVerifyCode(phoneNumber, isVoice, randomKey, verifyCode);
            }

            @Override
            public void onCancel() {
                // Handler() binds to the current thread's looper, the main thread here, so
                // hideKeyboard runs on the UI thread.
                new Handler().postDelayed(() -> hideKeyboard(), 300);
            }
        });
    }

    private void getVerifyCode(String phoneNumber, final boolean isVoice, String randomKey, String verifyCode) {
        // This fixed prefix is sent together with the phone, the captcha key, the captcha answer
        // and the isVoice flag.
        String redisKey = "checkPhone_";
        Observable<HttpResult<String>> ob = Api.getDefault().getVerifiedCode(redisKey, phoneNumber, isVoice, randomKey, verifyCode);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object o) {
                Logger.d("getVerifyCode onNext: " + o.toString());
                // Each successful request assigns a new timer to the field; with SECOND = 60 it
                // runs for 60000 ms and ticks every 1000 ms.
                timer = new CountDownTimer(SECOND * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds left, zero-padded to two digits: 59500 ms gives "59 s" and
                        // 5000 ms gives "05 s".
                        String second = String.format("%02d", millisUntilFinished / 1000);
                        RxTextView.text(tvGetVerifyCode).call(second + " s");
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the label switches to the resend text and both
                        // controls are usable again.
                        RxTextView.text(tvGetVerifyCode).call(getString(R.string.resend_verify_code));
                        RxView.enabled(tvGetVerifyCode).call(true);
                        RxView.enabled(llVoiceVerify).call(true);
                    }
                }.start();
                if (isVoice) {
                    // For voice codes, a dialog also shows the phone number, formatted into the
                    // voice_verify_content string.
                    String phoneNumber = etPhone.getText().toString();
                    AlertDialogUtils.showConfirmDialog(ChangeTransactionPwdActivity1.this,false,
                            getString(R.string.voice_verify_title),
                            String.format(getString(R.string.voice_verify_content),phoneNumber),
                            getString(R.string.understand), null);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("getVerifyCode onError: " + message);
                // No countdown was started on failure, so both controls are re-enabled right away.
                RxView.enabled(tvGetVerifyCode).call(true);
                RxView.enabled(llVoiceVerify).call(true);
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void setSubmitBtnState() {
        // Enabled only at exactly six characters; five, or seven after a paste, disable the
        // button.
        if (etVerifyCode.getText().toString().length() == 6) btnSubmit.setEnabled(true);
        else btnSubmit.setEnabled(false);
    }


    @OnClick(R.id.btn_submit)
    public void submit() {
        // Only the verification code is set on the request body.
        CheckPhoneBody body = new CheckPhoneBody();
        body.setVerifyCode(etVerifyCode.getText().toString());
        Observable<HttpResult<Object>> ob = Api.getDefault().checkPhone(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object o) {
                // On success the next screen opens and this one finishes, so going back from the
                // password screen does not return here.
                Intent intent = new Intent(ChangeTransactionPwdActivity1.this, TransactionPwdActivity.class);
                if (openAccountFrom != null) {
                    intent.putExtra("openAccountFrom", openAccountFrom);
                }
                //设置密码的入口---密码流程
                intent.putExtra("setPasswordFrom", setPasswordFrom);
                startActivity(intent);
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {//校验手机验证码失败---toast
                Toast toast = Toast.makeText(ChangeTransactionPwdActivity1.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void setTitle() {
        // Compares the caller's canonical class name from setPasswordFrom; a null extra fails
        // equals and gets the normal title.
        if (OpenAccountActivity.class.getCanonicalName().equals(setPasswordFrom)) {//从开户界面进入-设置交易密码
            tvTitle.setText("还未设置交易密码，请先设置交易密码");
            toolbar.setNavigationIcon(null);//不可以回到上一层
        } else {
            tvTitle.setText(R.string.change_transaction_pwd_title);
        }
    }

    /**
     * Back is ignored only for the account-opening entry, matching the navigation icon that
     * setTitle removes.
     */
    @Override
    public void onBackPressed() {
        //从开户界面进入时不可以返回
        if (!OpenAccountActivity.class.getCanonicalName().equals(setPasswordFrom)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void setToolbar() {
        // Overrides the base toolbar setup only to hide the divider.
        barDivider.setVisibility(View.GONE);
    }


    /**
     * Empty override, so nothing is shown when this is called.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        // timer is null if no code request succeeded; cancelling it stops onTick and onFinish from
        // touching views after destroy.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
