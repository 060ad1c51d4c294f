/*
 * Runs the gesture-pattern screen in one of the modes of GestureEntryType, chosen by the ordinal
 * in the "entryType" extra, with UNLOCK as the default. The GestureLockViewGroup stores the
 * pattern and reports through the three listeners wired in initGesture; the activity answers by
 * changing its text views and per-user Hawk keys suffixed with userId. CHANGE mode stashes the old
 * pattern under "gesturePasswordtemp" and removes it, and onPause puts it back unless a new
 * pattern was saved. After a successful unlock, the Hawk flags "isFromGestureUnlock" and
 * "isFromGestureSplash" decide whether to go on to CHANGE mode, relaunch SplashActivity or just
 * finish.
 */
package com.dormenia.jptz.gesturelock;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.SplashActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.identifier.Customer;
import com.dormenia.jptz.bean.password.CheckPassword;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.GestureEntryType;
import com.dormenia.jptz.common.enums.IdentifierEntryType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.LogoutHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.identifier.IdentifierNameActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.widget.gesturelock.GestureLockViewGroup;
import com.dormenia.jptz.widget.gesturelock.listener.GestureEventListener;
import com.dormenia.jptz.widget.gesturelock.listener.GesturePasswordSettingListener;
import com.dormenia.jptz.widget.gesturelock.listener.GestureUnmatchedExceedListener;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class GestureLockActivity extends BaseActivity {

  /**
   * Passed to the view group as the mismatch limit; reaching it clears the pattern and logs out.
   */
  private static final int MAX_RETRY = 5;

  @BindView(R.id.gesture_lock)
  GestureLockViewGroup mGestureLockViewGroup;
  @BindView(R.id.ll_bottom)
  LinearLayout llBottom;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_info)
  TextView tvInfo;
  @BindView(R.id.tv_error)
  TextView tvError;
  @BindView(R.id.tv_welcome)
  TextView tvWelcome;
  @BindView(R.id.tv_login)
  TextView tvLogin;
  @BindView(R.id.ll_setting_gesture)
  LinearLayout llSettingGesture;

  // isReset 为 true 时，解锁成功后清除手势密码
  private boolean isReset = false;
  // entryType 区分不同进入界面
  private GestureEntryType entryType;
  // retry count
  private int leftRetryCount = 4;
  // 设置或者修改gesture password，已完成第一次输入
  private boolean isSettingHalfway;
  // 改变gesture lock 是否成功
  private boolean isSuccessful;
  // isErrorBlue控制错误信变蓝：true:设定时告知输入gesture lock成功or生成
  private boolean isErrorBlue;
  // 用户Id
  private String userId = "";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Runs before super.onCreate so that entryType is final before setToolbar and initView branch
    // on it.
    checkEntry();

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gesturelock);
    ButterKnife.bind(this);

    userId = Hawk.<String>get("userId", "");

    initView();

    initGesture();
  }

  @Override
  @Instrumented
  protected void onNewIntent(Intent intent) {
    VdsAgent.onNewIntent(this, intent);
    super.onNewIntent(intent);

    Logger.d("MyGesture: onNewIntent");
    // When the screen is brought up again in any mode but UNLOCK, a fresh UNLOCK instance replaces
    // it; the Hawk flag makes a later successful unlock open CHANGE mode.
    if (entryType != GestureEntryType.UNLOCK) {
      Hawk.put("isFromGestureUnlock", true);
      Intent unLockIntent = new Intent(this, GestureLockActivity.class);
      unLockIntent.putExtra("entryType", GestureEntryType.UNLOCK.ordinal());
      startActivity(unLockIntent);
      finish();
    }
  }

  @Override
  protected void onPause() {
    // Any pause during an unfinished change puts the stashed pattern back, so leaving midway never
    // leaves the user without one.
    if (!isSuccessful && (entryType == GestureEntryType.CHANGE)) {
      // 恢复原有手勢應用
      restoreGesturePassword();
    }
    super.onPause();
  }

  private void initView() {
    // REGISTER and SETTING get the same layout; only CHANGE also stashes the current pattern.
    if (entryType == GestureEntryType.REGISTER) {
      tvTitle.setText(R.string.set_lockpattern_title);
      tvInfo.setText(R.string.set_lockpattern_info);

      tvWelcome.setVisibility(View.GONE);
      llBottom.setVisibility(View.GONE);

    } else if (entryType == GestureEntryType.SETTING) {
      tvTitle.setText(R.string.set_lockpattern_title);
      tvInfo.setText(R.string.set_lockpattern_info);

      tvWelcome.setVisibility(View.GONE);
      llBottom.setVisibility(View.GONE);

    } else if (entryType == GestureEntryType.CHANGE) {
      tvTitle.setText(R.string.change_lockpattern_title);
      tvInfo.setText(R.string.set_lockpattern_info);

      tvWelcome.setVisibility(View.GONE);
      llBottom.setVisibility(View.GONE);
      // 临时记住原有手勢應用,設新手勢
      resetGesturePassword();
    } else {
      // UNLOCK, and a null entryType from an unknown ordinal, land here and keep the welcome text
      // and bottom bar.
      tvTitle.setVisibility(View.GONE);
      tvInfo.setVisibility(View.GONE);
    }
  }

  private void resetGesturePassword() {
    // Saved to Hawk before removal so restoreGesturePassword can write it back if the change is
    // abandoned.
    Hawk.put("gesturePasswordtemp", mGestureLockViewGroup.getPassword());
    mGestureLockViewGroup.removePassword();
  }

  private void restoreGesturePassword() {
    mGestureLockViewGroup.savePassword(Hawk.<String>get("gesturePasswordtemp", ""));
  }

  private void checkEntry() {
    // A missing extra defaults to UNLOCK; an ordinal matching no constant leaves entryType null,
    // which initView treats as UNLOCK but the != UNLOCK checks do not.
    int entryIntent = getIntent().getIntExtra("entryType", GestureEntryType.UNLOCK.ordinal());
    for (GestureEntryType entry : GestureEntryType.values()) {
      if (entryIntent == entry.ordinal()) {
        entryType = entry;
      }
    }
  }

  private void initGesture() {
    gestureEventListener();
    gesturePasswordSettingListener();
    gestureRetryLimitListener();
  }

  private void gestureRetryLimitListener() {
    mGestureLockViewGroup.setGestureUnmatchedExceedListener(
        MAX_RETRY,
        new GestureUnmatchedExceedListener() {
          @Override
          public void onUnmatchedExceedBoundary() {
            Toast toast =
                Toast.makeText(
                    GestureLockActivity.this,
                    getString(R.string.toast_invalid_gesture_password),
                    Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            // Clears the pattern and its per-user set, on and password keys, marks the gesture
            // invalid, then forces a new login.
            mGestureLockViewGroup.removePassword();
            Hawk.delete("isGestureSet" + userId);
            Hawk.delete("isGestureOn" + userId);
            Hawk.delete("gesturePassword" + userId);
            Hawk.put("isGestureValid" + userId, false);

            LogoutHelper.logout(GestureLockActivity.this);
          }
        });
  }

  private void checkPassword(AlertDialog prompt, String password) {
    CheckPassword checkPassword = new CheckPassword(password);
    Observable<HttpResult<String>> ob = Api.getDefault().checkPassword(checkPassword);
    HttpUtil.getInstance()
        .toSubscribe(
            ob,
            new ProgressSubscriber<String>(this) {
              @Override
              protected void _onNext(String message) {
                if (prompt != null && prompt.isShowing()) {
                  prompt.dismiss();
                }
                Toast toast =
                    Toast.makeText(GestureLockActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                resetGesturePasswordView();
                resetGesturePassword();
              }

              @Override
              protected void _onError(
                  ErrorType errorType, String resultCode, String errorMessage) {
                Logger.e(errorMessage);
                showErrorView(
                    GestureLockActivity.this.getApplicationContext(),
                    errorType,
                    errorMessage,
                    false,
                    null);
              }
            },
            true,
            CacheKey.DEFAULT,
            ActivityLifeCycleEvent.DESTROY,
            lifecycleSubject,
            false,
            true,
            ResponseType.TRANDITIONAL);
  }

  private void resetGesturePasswordView() {
    tvTitle.setVisibility(View.VISIBLE);
    tvTitle.setText(R.string.set_lockpattern_title);
    tvInfo.setVisibility(View.VISIBLE);
    tvInfo.setText(R.string.set_lockpattern_info);

    tvWelcome.setVisibility(View.GONE);
    llBottom.setVisibility(View.GONE);
  }

  private void resetUnlockView() {
    mGestureLockViewGroup.resetView();
    mGestureLockViewGroup.setRetryTimes(MAX_RETRY);
    leftRetryCount = MAX_RETRY - 1;
    tvWelcome.setVisibility(View.VISIBLE);
    tvWelcome.setTextColor(
        ContextCompat.getColor(getApplicationContext(), R.color.gesture_gray));
    tvWelcome.setText(getString(R.string.unlock_lockpattern_welcome));
  }

  /** gesture password matched or unmatched */
  private void gestureEventListener() {
    mGestureLockViewGroup.setGestureEventListener(
        new GestureEventListener() {
          @Override
          public void onGestureEvent(boolean matched) {
            Logger.d("onGestureEvent matched: " + matched);
            if (!matched) {
              // leftRetryCount-- passes the value before decrementing, so the first mismatch shows
              // 4, the next 3, and so on.
              String errorMsg =
                  String.format(
                      getString(R.string.unlock_lockpattern_failed), leftRetryCount--);
              tvWelcome.setVisibility(View.VISIBLE);
              tvWelcome.setTextColor(
                  ContextCompat.getColor(getApplicationContext(), R.color.gesture_red));
              tvWelcome.setText(errorMsg);
            } else {
              if (isReset) { // 清除手势密码
                isReset = false; // 重置

                Toast toast = Toast.makeText(GestureLockActivity.this, "清除成功!", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                resetGesturePattern();
              } else {
                // unlock success,return to other activity
                if (Hawk.<Boolean>get("isFromGestureUnlock", false)) {
                  // 通过onNewIntent进入解锁，解锁后进入修改
                  Hawk.put("isFromGestureUnlock", false);
                  Intent unLockIntent =
                      new Intent(GestureLockActivity.this, GestureLockActivity.class);
                  unLockIntent.putExtra("entryType", GestureEntryType.CHANGE.ordinal());
                  startActivity(unLockIntent);
                  finish();
                } else if (Hawk.<Boolean>get("isFromGestureSplash", false)){
                  Hawk.put("isFromGestureSplash",false);
                  startActivity(new Intent(GestureLockActivity.this, SplashActivity.class));
                  finish();
                } else {
                  finish();
                }
              }
            }
          }
        });
  }

  private void gesturePasswordSettingListener() {
    mGestureLockViewGroup.setGesturePasswordSettingListener(
        new GesturePasswordSettingListener() {
          @Override
          public boolean onFirstInputComplete(int len) {
            Logger.d("onFirstInputComplete");
            // A first pattern needs at least four points; returning true accepts it, and false
            // rejects it with the format hint in red.
            if (len > 3) {
              // Makes the "draw again" prompt show in blue instead of the error red.
              isErrorBlue = true;
              isSettingHalfway = true;
              showErrorOnTop(getString(R.string.set_lockpattern_again));
              return true;
            } else {
              showErrorOnTop(getString(R.string.set_lockpattern_format));
              return false;
            }
          }

          @Override
          public void onSuccess() {
            Logger.d("onSuccess");
            // Every mode marks the pattern as set, but only modes other than CHANGE also switch
            // the lock on and move to nextStep.
            Hawk.put("isGestureSet" + userId, true);
            if (entryType != GestureEntryType.CHANGE) {
              Hawk.put("isGestureOn" + userId, true);
              Toast toast =
                  Toast.makeText(
                      GestureLockActivity.this,
                      getString(R.string.set_lockpattern_successful),
                      Toast.LENGTH_SHORT);
              toast.show();
              VdsAgent.showToast(toast);
              nextStep();
            } else {
              // Stops onPause from restoring the old pattern over the new one just saved.
              isSuccessful = true;
              Toast toast =
                  Toast.makeText(
                      GestureLockActivity.this,
                      getString(R.string.change_lockpattern_successful),
                      Toast.LENGTH_SHORT);
              toast.show();
              VdsAgent.showToast(toast);
              finish();
            }
          }

          @Override
          public void onFail() {
            Logger.d("onFail");
            showErrorOnTop(getString(R.string.set_lockpattern_failed));
          }
        });
  }

  /**
   * set gesture lock successful or skipped 跳步骤
   */
  private void nextStep() {
    // Only REGISTER goes on to another screen: to IdentifierNameActivity when a Customer is cached
    // in Hawk, otherwise to MainActivity. Every mode then finishes.
    if (entryType == GestureEntryType.REGISTER) {
      Customer customer = Hawk.<Customer>get("customer", null);
      if (customer != null) {
        Intent intent = new Intent(this, IdentifierNameActivity.class);
        intent.putExtra("entryType", IdentifierEntryType.GESTURE.ordinal());
        intent.putExtra("customerId", customer.getCustomerId());
        intent.putExtra("customerName", customer.getCustomerName());
        startActivity(intent);
      } else {
        startActivity(new Intent(this, MainActivity.class));
      }
    }
    finish();
  }

  private void resetGesturePattern() {
    mGestureLockViewGroup.removePassword();
    mGestureLockViewGroup.resetView();
  }

  @Override
  protected void setToolbar() {
    barDivider.setVisibility(View.GONE);

    // REGISTER swaps the navigation icon for a skip button; UNLOCK simply removes the navigation
    // icon.
    if (entryType == GestureEntryType.REGISTER) {
      toolbar.setNavigationIcon(null);
      setTopRightButton(
          getString(R.string.skip),
          new OnClickListener() {
            @Override
            public void onClick() {
              handleSkipClick();
            }
          });
    } else if (entryType == GestureEntryType.UNLOCK) {
      // disble back button
      toolbar.setNavigationIcon(null);
    }
  }

  @Override
  protected void showErrorOnTop(String errorMsg) {
    // The error line takes the place of the info line until initView or resetGesturePasswordView
    // shows the info again.
    tvError.setVisibility(View.VISIBLE);
    tvInfo.setVisibility(View.GONE);
    tvError.setText(errorMsg);
    tvError.setTextColor(
        ContextCompat.getColor(
            getApplicationContext(), isErrorBlue ? R.color.gesture_blue : R.color.gesture_red));
    isErrorBlue = false;
  }

  private void handleSkipClick() {
    // Once the first input is done, skipping asks for confirmation. The confirm button means stay
    // and does nothing, and cancel gives up through nextStep; in CHANGE mode that only finishes,
    // and onPause then restores the old pattern.
    if (isSettingHalfway) {
      AlertDialogUtils.showCustomConfirmCancelDialog(
          this,
          true,
          null,
          entryType == GestureEntryType.CHANGE
              ? getString(R.string.alert_exit_lockpattern_modify)
              : getString(R.string.alert_exit_lockpattern_setting),
          getString(R.string.btn_stay),
          getString(R.string.btn_give_up),
          new AlertDialogUtils.AlertDialogListener() {
            @Override
            public void onConfirm(Object obj) {
              // do nothing
            }

            @Override
            public void onCancel(Object obj) {
              nextStep();
            }
          });
    } else {
      nextStep();
    }
  }

  @OnClick({R.id.tv_login})
  public void onLoginClick(){
    // Signs out without unlocking, the only way off the UNLOCK screen besides drawing the pattern.
    LogoutHelper.logout(GestureLockActivity.this);
  }

  @Override
  public void onBackPressed() {
    // UNLOCK and REGISTER swallow back; every other mode treats back as a skip.
    if (entryType == GestureEntryType.UNLOCK
        || entryType == GestureEntryType.REGISTER) { // disable back button
    } else {
      handleSkipClick();
    }
  }
}
