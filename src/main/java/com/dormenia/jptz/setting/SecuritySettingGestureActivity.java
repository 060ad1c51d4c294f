/*
 * Runs the gesture-lock settings screen. On each resume it shows either the setup entry or the
 * gesture options, based on "isGestureSet" plus the user id, and sets the switch from
 * "isGestureOn" plus the user id. The switch writes that flag directly. Changing the gesture needs
 * the account password first. The dialog passes non-blank input to checkPassword, which sends it
 * through Api. On success it resets the remaining-attempts count and opens GestureLockActivity in
 * CHANGE mode. On error it updates that count or logs out, depending on the code returned.
 */
package com.dormenia.jptz.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.password.CheckPassword;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.GestureEntryType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.gesturelock.GestureLockActivity;
import com.dormenia.jptz.helper.LogoutHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.widget.switchview.SwitchView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class SecuritySettingGestureActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_change)
    LinearLayout llChange;
    @BindView(R.id.sw_btn)
    SwitchView swBtn;
    @BindView(R.id.ll_change_gesture)
    LinearLayout llChangeGesture;
    @BindView(R.id.ll_enable_gesture)
    LinearLayout llEnableGesture;
    @BindView(R.id.ll_setting_gesture)
    LinearLayout llSettingGesture;
    @BindView(R.id.ll_gesture)
    LinearLayout llGesture;

    private String userId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting_gesture);
        ButterKnife.bind(this);
        userId = Hawk.get("userId", "");
        swBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // The flag is saved without any check. SecuritySettingActivity reads the same key
                // for its gesture on/off label.
                swBtn.toggleSwitch(true);
                Hawk.put("isGestureOn" + userId, true);
            }

            @Override
            public void toggleToOff() {
                swBtn.toggleSwitch(false);
                Hawk.put("isGestureOn" + userId, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    /**
     * 刷新界面视图
     */
    private void refreshView() {
        // 已设置手势密码时显示手势选项，否则显示设置入口
        if (Hawk.<Boolean>get("isGestureSet" + userId, false)) {
            llSetting.setVisibility(View.GONE);
            llGesture.setVisibility(View.VISIBLE);
        } else {
            llSetting.setVisibility(View.VISIBLE);
            llGesture.setVisibility(View.GONE);
        }
        // The switch is restored from storage on every resume, so it stays correct after returning
        // from GestureLockActivity.
        swBtn.setState(Hawk.<Boolean>get("isGestureOn" + userId, false));
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.security_setting_gesture);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_change_gesture:
                showCheckPasswordDialog();
                break;
            case R.id.ll_setting:
                Intent intent = new Intent(this, GestureLockActivity.class);
                // The entry type travels as an enum ordinal, so the receiver must map the int back
                // to GestureEntryType. Reordering the enum constants would change what this value
                // means.
                intent.putExtra("entryType", GestureEntryType.SETTING.ordinal());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void showErrorOnTop(String message) {

    }

    /**
     * 显示checkpasswordDialog
     */
    private void showCheckPasswordDialog() {
        // The masked phone number is formatted into the dialog title. The same text is reused
        // below as the toast for blank input.
        final String title = String.format(getString(R.string.unlock_lockpattern_password), UserHelper.getUser().getPhoneMask());
        AlertDialogUtils.showCheckPasswordDialog(this, title, getString(R.string.ok), getString(R.string.cancel), new AlertDialogUtils.ImplGestureAlertDialog() {
            @Override
            public void onCancel(Object t) {

            }

            @Override
            public void onConfirm(AlertDialog dialog, Object password) {
                String pwd = (String) password;
                // Input that is empty or only whitespace is rejected here and never sent. The
                // untrimmed password is what goes to the server.
                if (pwd.trim().length() > 0) {
                    checkPassword(dialog, pwd);
                } else {
                    Toast toast = Toast.makeText(SecuritySettingGestureActivity.this, title, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    /**
     * 校验密码
     */
    private void checkPassword(final AlertDialog alertDialog, String password) {
        CheckPassword checkPassword = new CheckPassword(password);
        Observable<HttpResult<String>> ob = Api.getDefault().checkPassword(checkPassword);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String t) {
                // The dialog is dismissed only if it is still showing, because it may already be
                // gone by the time the response arrives.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // 校验成功，重置密码剩余尝试次数为5
                Hawk.put("passwordChanceCount", 5);
                // The toast shows the string the server returned on success.
                Toast toast = Toast.makeText(getApplicationContext(), t, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);

                // 进入修改手势密码页面
                Intent intent = new Intent(SecuritySettingGestureActivity.this, GestureLockActivity.class);
                intent.putExtra("entryType", GestureEntryType.CHANGE.ordinal());
                startActivity(intent);
            }

            @Override
            protected void _onError(ErrorType errType, String httpStatusCode, String message) {
                Logger.e(message);
                // 处理更多错误码逻辑（校验错误时更新剩余尝试次数，TA005时重新登录）
                if (httpStatusCode.equals("TA006")) {
                    // The count key has no user id suffix, so all users on the device share it. If
                    // nothing is stored, the default is 5. For example, a stored 5 gives 4, which
                    // is saved and shown. A stored 1 gives 0, so the store resets to 5, but the
                    // message still shows 0.
                    int errorCount = Hawk.get("passwordChanceCount", 5) - 1;
                    if (errorCount < 1) {
                        // 重置为最大可输入密码次数
                        Hawk.put("passwordChanceCount", 5);
                    } else {
                        Hawk.put("passwordChanceCount", errorCount);
                    }
                    // The server message holds the placeholder "${0}", which is replaced with the
                    // attempts left.
                    message = message.replace("${0}", String.valueOf(errorCount));
                } else if (httpStatusCode.equals("TA005")) {
                    // After logout the code does not return early, so the error is still shown
                    // below.
                    LogoutHelper.logout(SecuritySettingGestureActivity.this);
                }

                // This runs for every error code, including the two handled above.
                showErrorView(getApplicationContext(), errType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

}
