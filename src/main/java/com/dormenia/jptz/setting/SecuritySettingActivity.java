/*
 * Runs the security settings screen, which shows the masked phone number, whether gesture unlock
 * is on, and a switch for fingerprint unlock. Turning the switch on opens a dialog and starts
 * fingerprint identification, and the on state is saved only after a match. Turning it off is
 * saved at once. The saved flag lives in Hawk under "isFingerprintOn" plus the user id read in
 * onCreate. Each onResume calls refreshView, which rereads that flag and forces it off when
 * fingerprint identification is not available, so the switch follows the device after the user
 * returns from another screen.
 */
package com.dormenia.jptz.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.widget.switchview.SwitchView;
import com.orhanobut.hawk.Hawk;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class SecuritySettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_gesture)
    TextView tvGesture;
    @BindView(R.id.sw_btn)
    SwitchView swBtn;
    @BindView(R.id.ll_fingerprint)
    LinearLayout llFingerprint;

    // 指纹识别对象
    private FingerprintIdentify mFingerprintIdentify;
    // 当前登录用户ID
    private String userId = "";
    // 指纹失败最大尝试次数
    private static final int MAX_FINGERPRINT_RETRY = 3;
    // 指纹AlertDialog
    private AlertDialog fingerprintDialog;
    // alert_finger标题
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting);
        ButterKnife.bind(this);
        // Every per-user Hawk key on this screen appends this id, so it must be read here before
        // onResume runs refreshView.
        userId = Hawk.get("userId", "");
        // 初始化指纹验证器
        mFingerprintIdentify = new FingerprintIdentify(this);
        // 加载指纹Dialog
        View view = LayoutInflater.from(this).inflate(R.layout.alert_fingerprint, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // The dialog is built once and reused on each attempt. Its confirm callback reads the
        // mFingerprintIdentify field, so it cancels whichever identifier the latest toggle
        // created, and it then puts the switch back to off.
        fingerprintDialog = AlertDialogUtils.fingerprintDialog(this, view, new AlertDialogUtils.ImplAlertDialog() {
            @Override
            public void onConfirm(Object object) {
                // 关闭时取消指纹识别并复位开关
                mFingerprintIdentify.cancelIdentify();
                swBtn.setState(false);
            }
        });
        swBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // 开启指纹解锁
                mFingerprintIdentify = new FingerprintIdentify(SecuritySettingActivity.this);
                if (mFingerprintIdentify.isFingerprintEnable()) {
                    // The title is reset here because onNotMatch may have left the retry text from
                    // an earlier attempt.
                    tvTitle.setText(R.string.fingerprint_touch_id);
                    fingerprintDialog.show();
                    VdsAgent.showDialog((Dialog) fingerprintDialog);
                    // MAX_FINGERPRINT_RETRY is the attempt limit passed to the library. A mismatch
                    // calls onNotMatch and the dialog stays open. onSucceed or onFailed closes it.
                    mFingerprintIdentify.startIdentify(MAX_FINGERPRINT_RETRY, new BaseFingerprint.FingerprintIdentifyListener() {
                        @Override
                        public void onSucceed() {
                            // 验证成功时开启指纹解锁，更改Switch状态，保存指纹解锁状态
                            Toast toast = Toast.makeText(SecuritySettingActivity.this, getString(R.string.turn_on_fingerprint_successful), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            fingerprintDialog.cancel();
                            // The switch is confirmed on and the flag is saved only on this
                            // success path, so a cancelled or failed attempt never stores true.
                            swBtn.toggleSwitch(true);
                            Hawk.put("isFingerprintOn" + userId, true);
                        }

                        @Override
                        public void onNotMatch(int availableTimes) {
                            tvTitle.setText(R.string.fingerprint_try_again);
                        }

                        @Override
                        public void onFailed() {
                            Toast toast = Toast.makeText(SecuritySettingActivity.this, getString(R.string.fingerprint_unlock_failed), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            fingerprintDialog.cancel();
                            // This only reverts the switch and writes nothing. The stored flag
                            // keeps its earlier value.
                            swBtn.setState(false);
                        }
                    });
                } else {
                    // 指纹不可用时提示并保持关闭
                    AlertDialogUtils.showConfirmDialog(SecuritySettingActivity.this, false, null, getString(R.string.turn_on_fingerprint), getString(R.string.understand), null);
                    // The switch stays off and nothing is written when identification is not
                    // available.
                    swBtn.toggleSwitch(false);
                }
            }

            @Override
            public void toggleToOff() {
                // 关闭指纹解锁，保存指纹解锁状态
                Hawk.put("isFingerprintOn" + userId, false);
                swBtn.toggleSwitch(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
        tvNumber.setText(UserHelper.getUser().getPhoneMask());
        tvGesture.setText(Hawk.<Boolean>get("isGestureOn" + userId, false) ?
                getString(R.string.security_setting_gesture_on) : getString(R.string.security_setting_gesture_off));
        // 初略检测设备指纹硬件可用性
        FingerprintIdentify fingerprintChecker = new FingerprintIdentify(this);
        // Row visibility depends only on isHardwareEnable. The switch state below depends on the
        // separate isFingerprintEnable check.
        llFingerprint.setVisibility(fingerprintChecker.isHardwareEnable() ? View.VISIBLE : View.GONE);
        // 如手机指纹已被禁用，指纹开关一律关闭
        if (fingerprintChecker.isFingerprintEnable()) {
            swBtn.setState(Hawk.<Boolean>get("isFingerprintOn" + userId, false));
        } else {
            // The stored flag is cleared as well as the switch, so fingerprint unlock stays off
            // even if identification becomes available later, until the user turns it on again.
            Hawk.put("isFingerprintOn" + userId, false);
            swBtn.setState(false);
        }
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.security_setting);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Views with other ids fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.ll_binding:
                Intent intent1 = new Intent(this, ChangeBindingPhoneActivity1.class);
                startActivity(intent1);
                break;
            case R.id.ll_change_password:
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_gesture:
                Intent intent2 = new Intent(this, SecuritySettingGestureActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void showErrorOnTop(String message) {

    }

}
