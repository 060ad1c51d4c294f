/*
 * Runs a settings screen that shows the masked phone number, gesture-lock state, cache size and
 * app version, plus two switches whose values are kept in Hawk. onCreate binds views, builds the
 * fingerprint dialog and installs the switch listeners. onResume then calls refreshView, which
 * re-reads the stored flags and the fingerprint state so the switches match storage each time the
 * screen returns. The fingerprint flag is stored per user by appending userId to
 * "isFingerprintOn", while "isShowErrorOn" is one key shared by all users. Row clicks open other
 * screens, clear the cache, or send an account-close request through Api and HttpUtil.
 */
package com.dormenia.jptz.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.BuildConfig;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.user.CloseAccountBody;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.CacheDataManager;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.account.ChangeTransactionPwdActivity1;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.widget.switchview.SwitchView;
import com.orhanobut.hawk.Hawk;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import rx.Observable;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to startIdentify as the number of attempts allowed for one enable request.
     */
    private static final int MAX_FINGERPRINT_RETRY = 3;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.tv_gesture)
    TextView tvGesture;

    @BindView(R.id.ll_fingerprint)
    LinearLayout llFingerprint;

    @BindView(R.id.sw_btn)
    SwitchView swBtn;

    @BindView(R.id.sw_btn_error)
    SwitchView swBtnError;

    @BindView(R.id.tv_cache)
    TextView tvCache;

    @BindView(R.id.tv_test)
    TextView tvTest;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    private AlertDialog fingerprintDialog;
    private FingerprintIdentify mFingerprintIdentify;
    private TextView tvTitle;
    /**
     * Suffix of the per-user fingerprint key; it holds its default until onCreate reads the stored
     * id.
     */
    private String userId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The cache size, version lookup and test-row visibility share one try, so an exception in
        // an earlier step leaves the later views in the block unset while the rest of onCreate
        // still runs.
        try {
            tvCache.setText(CacheDataManager.getTotalCacheSize(getApplicationContext()));
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            tvVersion.setText(version);
            // The test row is hidden only when the build type is exactly "release" and shown for
            // every other type.
            tvTest.setVisibility(BuildConfig.BUILD_TYPE.equals("release") ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read before the listeners below are installed, because their Hawk keys and refreshView
        // in onResume both use it.
        userId = Hawk.get("userId", "");
        //指纹组件初始化
        mFingerprintIdentify = new FingerprintIdentify(this);
        // The dialog view is inflated once and tvTitle is kept so that the fingerprint callbacks
        // can change the prompt text later.
        View view = LayoutInflater.from(this).inflate(R.layout.alert_fingerprint, null);
        tvTitle = view.findViewById(R.id.tv_title);
        // The dialog's confirm button works as a cancel: it stops identification and turns the
        // switch back off without writing any flag.
        fingerprintDialog = AlertDialogUtils.fingerprintDialog(this, view, new AlertDialogUtils.ImplAlertDialog() {
            @Override
            public void onConfirm(Object result) {
                mFingerprintIdentify.cancelIdentify();
                swBtn.setState(false);
            }
        });

        // The listener only receives the request; each branch commits the visual state itself with
        // toggleSwitch or setState, and Hawk is written only on success or on switching off.
        swBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // A new instance is made on each toggle so that enrolment is checked at that
                // moment and not taken from the instance built in onCreate.
                mFingerprintIdentify = new FingerprintIdentify(SettingActivity.this);
                if (mFingerprintIdentify.isFingerprintEnable()) {
                    tvTitle.setText(R.string.fingerprint_touch_id);
                    fingerprintDialog.show();
                    VdsAgent.showDialog((Dialog) fingerprintDialog);
                    mFingerprintIdentify.startIdentify(MAX_FINGERPRINT_RETRY, new BaseFingerprint.FingerprintIdentifyListener() {
                        @Override
                        public void onSucceed() {
                            Toast toast = Toast.makeText(SettingActivity.this, getString(R.string.turn_on_fingerprint_successful), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            fingerprintDialog.cancel();
                            // The switch is committed to on only after a match, and only then is
                            // the flag stored for this user.
                            swBtn.toggleSwitch(true);
                            Hawk.put("isFingerprintOn" + userId, true);
                        }

                        @Override
                        public void onNotMatch(int availableTimes) {
                            // The remaining-attempts count is not used; only the prompt text
                            // changes.
                            tvTitle.setText(R.string.fingerprint_try_again);
                        }

                        @Override
                        public void onFailed() {
                            Toast toast = Toast.makeText(SettingActivity.this, getString(R.string.fingerprint_unlock_failed), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            fingerprintDialog.cancel();
                            swBtn.setState(false);
                        }
                    });
                } else {
                    // When fingerprint use is not available, an explanation is shown and the
                    // switch is forced off without storing anything.
                    AlertDialogUtils.showConfirmDialog(SettingActivity.this, false, null
                            , getString(R.string.turn_on_fingerprint)
                            , getString(R.string.understand), null);
                    swBtn.toggleSwitch(false);
                }
            }

            @Override
            public void toggleToOff() {
                // Switching off needs no verification and writes false for this user at once.
                Hawk.put("isFingerprintOn" + userId, false);
                swBtn.toggleSwitch(false);
            }
        });

        // Unlike the fingerprint switch, this flag uses one key for all users and applies the
        // change immediately.
        swBtnError.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                Hawk.put("isShowErrorOn", true);
                swBtnError.toggleSwitch(true);
            }

            @Override
            public void toggleToOff() {
                Hawk.put("isShowErrorOn", false);
                swBtnError.toggleSwitch(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.setting);
    }

    /**
     * One handler serves six rows through ButterKnife and dispatches on view id; VdsAgent.onClick
     * is called before the dispatch for each click.
     */
    @OnClick({R.id.ll_gesture, R.id.ll_transaction_password,
            R.id.ll_clean_cache, R.id.ll_change_password,
            R.id.ll_account_close, R.id.ll_binding})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_gesture:
                //手势密码变更
                startActivity(new Intent(this, SecuritySettingGestureActivity.class));
                break;
            case R.id.ll_transaction_password:
                //交易密码变更
                Intent intent = new Intent(this, ChangeTransactionPwdActivity1.class);
                // Passes this screen's canonical class name as "setPasswordFrom", so the opened
                // screen receives the screen it was started from.
                intent.putExtra("setPasswordFrom", SettingActivity.class.getCanonicalName());
                startActivity(intent);
                break;
            case R.id.ll_change_password:
                //登录密码修改
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.ll_clean_cache:
                //清除缓存
                cleanCache();
                break;
            case R.id.ll_account_close:
                //注销账号
                logout();
                break;
            case R.id.ll_binding:
                //绑定变更手机号
                startActivity(new Intent(this, ChangeBindingPhoneActivity1.class));
                break;
        }
    }

    /**
     * Shows a confirm/cancel dialog with a fixed message; only the confirm button goes on to
     * accountClose, and cancel does nothing.
     */
    private void logout() {
        AlertDialogUtils.showConfirmCancelDialog(this, "",
                "提交销户申请后，示例金融会在" + "15" + "个工作日内完成核查和处理。",
                "继续销户", "取消", new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object result) {
                        accountClose();
                    }
                });
    }

    /**
     * 注销
     */
    private void accountClose() {
        CloseAccountBody body = new CloseAccountBody();
        // The body carries fixed type and title values; the server's reply content is not read,
        // and success only shows a toast.
        body.setType(18);
        body.setTitle("注销账号");
        Observable<Object> ob = Api.getDefault().accountClose(body);
        // The subscriber is handed to toSubscribe together with DESTROY and lifecycleSubject, and
        // the reply is handled as ResponseType.HAL.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object o) {
                Toast toast = Toast.makeText(SettingActivity.this, "您的销户申请已经发送给示例金融进行核查和处理。", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Toast toast = Toast.makeText(SettingActivity.this, "注销失败", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.HAL);
    }

    private void cleanCache() {
        CacheDataManager.clearAllCache(getApplicationContext());
        try {
            // Sleeps 500 ms on the calling thread before measuring again, so the new size is read
            // after clearAllCache; if sleeping or measuring throws, the label keeps its old value.
            Thread.sleep(500);
            tvCache.setText(CacheDataManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every onResume, so a gesture or fingerprint change made on another screen shows up
     * when the user comes back.
     */
    private void refreshView() {
        tvNumber.setText(UserHelper.getUser().getPhoneMask());
        tvGesture.setText(Hawk.get("isGestureOn" + userId, false) ? getString(R.string.security_setting_gesture_on) : getString(R.string.security_setting_gesture_off));
        //指纹识别（硬件支持且当前用户设置中的指纹开关打开）
        mFingerprintIdentify = new FingerprintIdentify(this);
        // The whole fingerprint row is hidden when the device has no fingerprint hardware.
        llFingerprint.setVisibility(mFingerprintIdentify.isHardwareEnable() ? View.VISIBLE : View.GONE);
        // If fingerprints can't be used now, the stored flag for this user is reset to false so
        // that it can't stay on.
        if (mFingerprintIdentify.isFingerprintEnable()) {
            swBtn.setState(Hawk.get("isFingerprintOn" + userId, false));
        } else {
            Hawk.put("isFingerprintOn" + userId, false);
            swBtn.setState(false);
        }
        swBtnError.setState(Hawk.get("isShowErrorOn", false));
    }
}
