/*
 * Runs the login screen: the phone and password fields are checked as they are typed, and the
 * login button is enabled only when the phone passes the format check, the password has at least
 * eight characters and the agreement box is ticked. Submitting posts the credentials, stores the
 * returned token and loads init data before opening the main screen. In parallel, onCreate fetches
 * options, and their update URL feeds a version check; a found update opens a dialog whose update
 * button leads through a storage permission check, a download with progress, the unknown-sources
 * settings screen where needed, and an install that requires a matching package name and
 * signature. The version check fills mDialogFragmentHelper, apkUpdateInfo and mAppVersion, and the
 * download path relies on all three. isNeedUpdate is handed to the main screen after login.
 */
package com.dormenia.jptz.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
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

import com.prilania.cysdk.collection.CYIO;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.Option;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.bean.update.ApkUpdateInfo;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.download.DialogFragmentHelper;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.http.download.DownloadListener;
import com.dormenia.jptz.http.download.DownloadUtils;
import com.dormenia.jptz.push.PushHelper;
import com.dormenia.jptz.register.RegisterActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.AppVersionUtils;
import com.dormenia.jptz.utils.ClickTextUtils;
import com.dormenia.jptz.utils.DeviceUtils;
import com.dormenia.jptz.utils.GrowingIOUtils;
import com.dormenia.jptz.utils.PhoneFormatCheckUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code for the registration screen; an OK result from it finishes this screen in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    /**
     * Request code for the unknown-app-sources settings screen; on return the install is retried
     * if the permission is now granted.
     */
    private static final int INSTALL_REQUEST_CODE = 4097;

    /**
     * Phone text is format-checked while typing only at exactly this length or at zero length.
     */
    private static final int minLengthPhone = 11;
    /**
     * With the other conditions met, a 7-character password keeps the login button disabled and an
     * 8-character one enables it.
     */
    private static final int minLengthPassword = 8;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_warning_phone)
    TextView tvWarningPhone;
    @BindView(R.id.if_phone)
    IconFontView ifPhone;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.if_password)
    IconFontView ifPassword;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.if_clear)
    IconFontView ifClear;
    private boolean isPositionChanged = false;
    /**
     * Toggled by onEyeClick; true means the password is shown as plain text.
     */
    private boolean isPasswordVisible = false;
    @BindView(R.id.if_eye)
    IconFontView ifEye;

    /**
     * Created only when checkNewVersion finds an update; the download callbacks use it, so they
     * must not run before that dialog exists.
     */
    private DialogFragmentHelper mDialogFragmentHelper;
    private Option mOption;
    /**
     * Target version of the found update, passed to DownloadUtils.download; stays empty until an
     * update is found.
     */
    private String mAppVersion = "";
    private RxPermissions rxPermissions;
    /**
     * Update entry chosen by AppVersionUtils from the server list; its update URL is the file that
     * gets downloaded.
     */
    private ApkUpdateInfo apkUpdateInfo;
    /**
     * Handed to the main screen after login; set to false once the user closes the update dialog.
     */
    private boolean isNeedUpdate = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Starts the options and version-check chain, which runs while the user fills in the form.
        getOptions();
        setupPhoneState();
        setupPasswordState();
        tvTitle.setText(R.string.login);
        tvInfo.setText(R.string.login_info);
        // Tapping empty space in the form hides the soft keyboard.
        llLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });

        // throttleFirst passes the first tap and drops any others within the next 500 ms, so with
        // taps at 0, 200 and 600 ms only those at 0 and 600 submit a login.
        RxView.clicks(btnLogin).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hideKeyboard();
                        submitLogin();
                    }
                }).subscribe();

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Password recovery reuses the registration screen with the isForgetPassword flag;
                // no result is requested, so this screen stays open underneath.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("isForgetPassword", true);
                startActivity(intent);
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Started for a result so that a successful registration also closes this screen.
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUEST_CODE_REGISTER);
            }
        });

        // The three index pairs are passed with the login_agree text in the same order as the
        // three listeners below, so changing that text means checking these offsets as well.
        tvAgree.setText(ClickTextUtils.getClickableSpannable(getString(R.string.login_agree), ContextCompat.getColor(this, R.color.text_blue), 6, 12, 13, 19, 20, 30, new ClickTextUtils.OnClickListener() {
            @Override
            public void onClick() {
                //跳转到注册协议
                Intent intent = new Intent(LoginActivity.this, WebPageActivity.class);
                intent.putExtra("title", getString(R.string.setting_policy));
                intent.putExtra("url", "https://web.example/agreement.html");
                startActivity(intent);
            }
        }, new ClickTextUtils.OnClickListener() {
            @Override
            public void onClick() {
                //跳转到隐私政策
                Intent intent = new Intent(LoginActivity.this, WebPageActivity.class);
                intent.putExtra("title", getString(R.string.setting_private));
                intent.putExtra("url", Url.PRIVATE_URL);
                startActivity(intent);
            }
        }, new ClickTextUtils.OnClickListener() {
            @Override
            public void onClick() {
                //跳转到投资者协议
                Intent intent = new Intent(LoginActivity.this, WebPageActivity.class);
                intent.putExtra("title", getString(R.string.investor_agree));
                intent.putExtra("url", "https://web.example/policy.html");
                startActivity(intent);
            }
        }));
        // Without LinkMovementMethod, the clickable spans in a TextView receive no taps.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());

        // Accepting the agreement is one of the three conditions for the login button, so every
        // change of the box re-evaluates it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                setLoginButtonState();
            }
        });
    }


    /**
     * desc: 获取配置信息,并检测新版本
     */
    private void getOptions() {
        // The options are cached in Hawk under "options", and their update URL chains into
        // checkNewVersion; a failure runs the empty error handler, leaving the form usable with no
        // version check.
        Observable<HttpResult<Option>> ob = Api.getDefault().getOptions();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Option>(this) {
            @Override
            protected void _onNext(Option option) {
                Hawk.put("options", option);
                checkNewVersion(option.getUpdateUrl());
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }


    /**
     * desc: 每次进入登录页都检测新版本
     */
    private void checkNewVersion(String updateUrl) {
        // The update list is requested with the HAL response type, while options and login use the
        // traditional type.
        Observable<List<ApkUpdateInfo>> ob = Api.getDefault().getUpdateInfo(updateUrl);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<ApkUpdateInfo>>(this) {
            @Override
            protected void _onNext(List<ApkUpdateInfo> infos) {
                // A null or empty list means there is no update information, so no dialog is
                // shown.
                if (infos == null || infos.size() == 0)
                    return;
                //有新版本
                apkUpdateInfo = AppVersionUtils.getApkUpdateInfo(LoginActivity.this, infos);
                if (apkUpdateInfo != null) {
                    // The force flag is derived from the entry's current version and passed to the
                    // dialog.
                    boolean isForceUpdate = AppVersionUtils.isForceUpdate(LoginActivity.this, apkUpdateInfo.getCurrentversion());
                    mAppVersion = apkUpdateInfo.getTargetversion();
                    // The update description is stored in Hawk under appVersionInfo.
                    Hawk.put("appVersionInfo", apkUpdateInfo.getDescription());
                    mDialogFragmentHelper = new DialogFragmentHelper(LoginActivity.this, apkUpdateInfo.getTargetversion(), new DialogFragmentHelper.OnUpdateListener() {
                        @Override
                        public void OnUpdateClick(Button btnUpdate) {
                            downloadNewVersion();
                        }

                        @Override
                        public void onCloseClick() {
                            // Closing the dialog clears isNeedUpdate, and that value travels to
                            // the main screen after login.
                            isNeedUpdate = false;
                        }
                    }, isForceUpdate);
                    mDialogFragmentHelper.show(getSupportFragmentManager(), "downloadApk");
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }


    /**
     * desc: 下载新版本 6.0 权限判断
     */

    private void downloadNewVersion() {
        // Runtime permissions start at API 23; below it the permission is granted at install time,
        // so the download starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            CheckStoragePermission();
        } else {
            startDownload();
        }
    }


    private void CheckStoragePermission() {
        rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission here: granted starts the download; denied with "don't
        // ask again" (no rationale) shows an explanatory dialog; a plain denial does nothing, and
        // the update button stays visible for another try.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            startDownload();
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            AlertDialogUtils.showConfirmDialog(LoginActivity.this, false, getString(R.string.download_permission_storage_deny_title), getString(R.string.download_permission_storage_deny_content), getString(R.string.understand), null);
                        }
                    }
                });
    }


    /**
     * desc: 下载新版本
     */
    private void startDownload() {
        // Hiding the update button stops a second download from starting while progress runs;
        // INVISIBLE keeps its layout space.
        mDialogFragmentHelper.setBtnUpdateVisibility(View.INVISIBLE);
        DownloadManagerEnqueue();
    }


    /**
     * desc:    下载新版本的apk
     */
    private void DownloadManagerEnqueue() {
        // Progress updates go through runOnUiThread before they reach the dialog, so the listener
        // can be called from any thread.
        DownloadUtils.download(this, mAppVersion, apkUpdateInfo.getUpdateurl(), new DownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialogFragmentHelper.setProgress(progress);
                    }
                });
            }

            @Override
            public void onFinishDownload(String path) {
                mDialogFragmentHelper.dismissAllowingStateLoss();
                // From API 26 an app needs a per-app user grant to install packages; if it is
                // missing, the settings screen for this package opens, and onActivityResult
                // resumes via INSTALL_REQUEST_CODE.
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean isAllow = getPackageManager().canRequestPackageInstalls();
                    if (isAllow) {
                        installDownloadedApk();
                    } else {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, INSTALL_REQUEST_CODE);
                    }
                } else {
                    installDownloadedApk();
                }
            }

            @Override
            public void onFail(String errorInfo) {
                //下载失败
                mDialogFragmentHelper.dismiss();
                Toast toast = Toast.makeText(LoginActivity.this, errorInfo, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }


    /**
     * desc: 安装已下载的apk（包名与签名须与当前应用一致）
     */
    private void installDownloadedApk() {
        // The install runs only when the downloaded archive passes isSignedLikeThisApp; otherwise
        // the failure is only logged and nothing is installed.
        if (isSignedLikeThisApp(String.valueOf(DownloadUtils.getDownloadApkPath()))) {
            DownloadUtils.installApk(LoginActivity.this, DownloadUtils.getDownloadApkPath());
        } else {
            Logger.e("Downloaded apk does not match the installed package signature");
        }
    }

    /**
     * Returns true only when the archive declares this app's package name and its signature array
     * equals the installed one element by element; an unreadable archive, an archive with no
     * signatures, missing installed signatures, or a lookup failure for this package all give
     * false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 提交登录
     */
    private void submitLogin() {
        //取消错误提示，显示默认提示
        showDefaultInfoOnTop();
        // The raw field text is sent as typed; the enabled-button rules are the only check before
        // submission.
        String userName = etPhone.getText().toString();
        String password = etPassword.getText().toString();

        Login login = new Login(userName, password);
        // Device environment information is sent alongside the credentials.
        Observable<HttpResult<Token>> ob = Api.getDefault().login(DeviceUtils.getEnvironmentInfo(this), login);

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Token>(LoginActivity.this) {
            @Override
            protected void _onNext(Token token) {
                // The token is stored first so that init can use it; getInitInfo deletes it again
                // if init fails.
                Hawk.put("x-auth-token", token.getToken());
                // A successful login resets the remaining-attempts counter to 5.
                Hawk.put("passwordChanceCount", 5);
                getInitInfo();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    // For TA006 the server message carries a ${0} placeholder, which gets the
                    // remaining attempts: a stored 5 becomes 4 and "4" is shown; a stored 1
                    // becomes 0, the shown number is 0, and the stored counter goes back to 5.
                    if ("TA006".equals(resultCode)) {
                        int passwordChanceCount = Hawk.get("passwordChanceCount", 5);
                        passwordChanceCount -= 1;
                        if(passwordChanceCount < 1){
                            Hawk.put("passwordChanceCount", 5);
                        }else{
                            Hawk.put("passwordChanceCount", passwordChanceCount);
                        }
                        message = message.replace("${0}", String.valueOf(passwordChanceCount));
                    }
                    // Business errors appear in the top banner; other errors go to the generic
                    // error view.
                    showErrorOnTop(message);
                } else {
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                false, ResponseType.TRANDITIONAL);
    }


    /**
     * desc: 获取初始化参数接口
     */
    private void getInitInfo() {
        // Loads init data with the new token; only on success is the session treated as complete.
        InitHelper.getInitInfo(LoginActivity.this, true, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                //跳转到首页
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.login_successful), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);

                // The operator id from init is registered with the analytics SDKs below.
                GrowingIOUtils.setGrowingIOCS(init.getUser().getOperatorId());

                CYIO.getInstance();
                CYIO.setUid(String.valueOf(init.getUser().getOperatorId()));

                Logger.d("Alias = " + UserHelper.getUser().getPhoneCipher());

                // Sets the push alias from PushHelper, with 0 as the sequence argument.
                JPushInterface.setAlias(LoginActivity.this, 0, PushHelper.getAlias());

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // finish() takes the login screen off the back stack after the main screen opens.
                intent.putExtra("isNeedUpdate", isNeedUpdate);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                // Removing the token on init failure keeps the app logged out instead of half
                // logged in.
                Hawk.delete("x-auth-token");

                Toast toast = Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }


    private void setupPasswordState() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the password clears the error banner and re-evaluates the button.
                showDefaultInfoOnTop();
                setLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Focusing the password field clears any error banner.
                if (hasFocus)
                    showDefaultInfoOnTop();
            }
        });
    }

    /**
     * 监听输入框状态
     */
    private void setupPhoneState() {
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                //选中改变
                if (hasFocus)
                    showDefaultInfoOnTop();
                // On focus loss the format is checked only if the warning is not already showing.
                if (tvWarningPhone.getVisibility() != View.VISIBLE && !hasFocus) {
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
                //内容改变
                showDefaultInfoOnTop();

                // A check runs only at 11 characters or at 0; for example, the 11th typed digit
                // triggers it, and the states in between keep whatever warning was last shown,
                // while clearing the field resets it.
                if (s.toString().length() == minLengthPhone || s.toString().length() == 0)
                    checkPhoneFormat(s.toString());

                // The clear icon appears only while the field has text.
                ifClear.setVisibility(s.toString().length() == 0 ? View.INVISIBLE : View.VISIBLE);

                setLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkPhoneFormat(String phoneNumber) {
        // Empty input takes the else branch, so clearing the field restores normal styling.
        if (phoneNumber.length() > 0 && !PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber)) {
            tvWarningPhone.setVisibility(View.VISIBLE);
            llPhone.setBackgroundResource(R.drawable.bg_border_warning);
            etPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.divider_warning));
            ifPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.divider_warning));

        } else {
            tvWarningPhone.setVisibility(View.INVISIBLE);
            llPhone.setBackgroundResource(R.drawable.bg_border_normal);
            etPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.input_dark));
            ifPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_gray));

        }
    }

    /**
     * 控制按钮是否可用
     */
    private void setLoginButtonState() {
        // The phone must pass the China format check, the password must reach minLengthPassword,
        // and the agreement box must be ticked.
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(etPhone.getText().toString())
                && etPassword.getText().length() >= minLengthPassword
                && checkBox.isChecked()
                ) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful registration closes the login screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REGISTER) {
            finish();
        } else if (requestCode == INSTALL_REQUEST_CODE) {
            // On return from the settings screen, the install proceeds only if the grant is now
            // present; otherwise nothing happens.
            if (Build.VERSION.SDK_INT >= 26) {
                boolean isAllow = getPackageManager().canRequestPackageInstalls();
                if (isAllow) {
                    installDownloadedApk();
                }
            }
        } else {
            // Any other request codes and results are passed on to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void setToolbar() {
        // The login screen shows no up arrow and hides the toolbar divider.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
        //显示错误提示
        tvError.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.GONE);
        tvError.setText(errorMsg);
    }

    private void showDefaultInfoOnTop() {
        //隐藏错误提示
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.if_clear)
    public void onClick() {
        // Emptying the field fires the phone text watcher at length 0, which hides the clear icon,
        // resets the warning and disables the login button.
        etPhone.setText("");
    }

    @OnClick(R.id.if_eye)
    public void onEyeClick() {
        // Each tap flips between a masked and a plain-text password.
        isPasswordVisible = !isPasswordVisible;
        ifEye.setText(isPasswordVisible ? R.string.icon_font_eye_on : R.string.icon_font_eye_off);
        // TYPE_CLASS_TEXT alone shows the text; adding TYPE_TEXT_VARIATION_PASSWORD masks it.
        etPassword.setInputType(isPasswordVisible ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // After the input type changes, the cursor is placed back at the end of the password.
        etPassword.setSelection(etPassword.getText().length());
    }
}
