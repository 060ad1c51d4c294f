/*
 * Guards re-entry to the app behind a fingerprint check, with the gesture lock, a logout or a
 * plain finish as fallbacks. onCreate builds the identifier and its prompt dialog before anything
 * can show them, then starts identifying if ScreenLockUtils reports fingerprint lock is on.
 * onResume repeats that check and, when fingerprint lock is off, hands over to performNextUnlock
 * at once. A match finishes the screen, or relaunches SplashActivity when the one-shot Hawk flag
 * "isFromGestureSplash" is set, while a final failure also goes through performNextUnlock.
 */
package com.dormenia.jptz.fingerprint;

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
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.SplashActivity;
import com.dormenia.jptz.gesturelock.GestureLockActivity;
import com.dormenia.jptz.helper.LogoutHelper;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ScreenLockUtils;
import com.orhanobut.hawk.Hawk;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintActivity extends BaseActivity {

  /**
   * Passed to startIdentify as the number of fingerprint attempts allowed before onFailed.
   */
  private static final int MAX_FINGERPRINT_RETRY = 3;

  private FingerprintIdentify mFingerprintIdentify;

  @BindView(R.id.ll_gesture)
  LinearLayout llGesture;
  private AlertDialog fingerprintDialog;
  private TextView tvTitle;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fingerprint);
    ButterKnife.bind(this);

    initFingerprint();
    if (ScreenLockUtils.isFingerprintLock(this)) {
      fingerprintUnlock();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    llGesture.setVisibility(ScreenLockUtils.isShowGestureLock() ? View.VISIBLE : View.GONE);
    //監控指紋
    if (ScreenLockUtils.isFingerprintLock(this)) {
      // On first launch onCreate has already shown the dialog and started identifying, so this
      // guard keeps onResume from starting a second identification.
      if (!fingerprintDialog.isShowing()) {
        fingerprintUnlock();
      }
    } else {
      // Here isFingerprintLock was just false, so this leads to the gesture lock or to finish,
      // never to logout.
      performNextUnlock();
    }
  }

  private void performGestureLock() {
    startActivity(new Intent(this, GestureLockActivity.class));
    // Finishing keeps this screen off the back stack beneath the gesture lock.
    finish();
  }

  @Override
  protected void onDestroy() {
    // Relies on initFingerprint having run in onCreate; both fields are set only there.
    mFingerprintIdentify.cancelIdentify();
    fingerprintDialog.dismiss();
    super.onDestroy();
  }


  /**
   * Must run before fingerprintUnlock, onResume or onDestroy, which all dereference the identifier
   * and dialog built here.
   */
  private void initFingerprint() {
    mFingerprintIdentify = new FingerprintIdentify(this);

    View view = LayoutInflater.from(this).inflate(R.layout.alert_fingerprint, null);
    tvTitle = (TextView) view.findViewById(R.id.tv_title);
    fingerprintDialog =
        AlertDialogUtils.fingerprintDialog(
            this,
            view,
            new AlertDialogUtils.ImplAlertDialog() {
              @Override
              public void onConfirm(Object obj) {
                // The dialog's confirm button only stops identification and does not route to
                // another unlock step.
                mFingerprintIdentify.cancelIdentify();
              }
            });
  }

  @Override
  protected void setToolbar() {
    barDivider.setVisibility(View.GONE);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
  }

  @Override
  protected void showErrorOnTop(String errorMsg) {
  }

  private void fingerprintUnlock() {

    // Resets the title on every attempt because onNotMatch replaces it with the retry text.
    tvTitle.setText(R.string.fingerprint_touch_id);
    fingerprintDialog.show();
    VdsAgent.showDialog((Dialog) fingerprintDialog);

    mFingerprintIdentify.startIdentify(
        MAX_FINGERPRINT_RETRY,
        new BaseFingerprint.FingerprintIdentifyListener() {
          @Override
          public void onSucceed() {
            fingerprintDialog.cancel();
            // The flag is cleared before SplashActivity starts, so it only takes effect once.
            if (Hawk.<Boolean>get("isFromGestureSplash",false)) {
              Hawk.put("isFromGestureSplash",false);
              startActivity(new Intent(FingerprintActivity.this, SplashActivity.class));
              finish();
            }else{
              finish();
            }
          }

          @Override
          public void onNotMatch(int availableTimes) {
            tvTitle.setText(R.string.fingerprint_try_again);
          }

          @Override
          public void onFailed() {
            Toast toast =
                Toast.makeText(
                    FingerprintActivity.this,
                    getString(R.string.fingerprint_unlock_failed),
                    Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            fingerprintDialog.cancel();
            // Routes to the gesture lock if shown, else logs out while fingerprint lock is on,
            // else finishes.
            performNextUnlock();
          }
        });
  }

  /**
   * Order matters: the gesture lock wins over logout, and finish is reached only when neither lock
   * is active.
   */
  private void performNextUnlock() {
    if (ScreenLockUtils.isShowGestureLock()) {
      performGestureLock();
    } else if (ScreenLockUtils.isFingerprintLock(this)) {
      LogoutHelper.logout(this);
    } else {
      finish();
    }
  }

  @OnClick({R.id.tv_unlock, R.id.tv_gesture, R.id.tv_login})
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    switch (view.getId()) {
      case R.id.tv_unlock:
        fingerprintUnlock();
        break;
      case R.id.tv_gesture:
        performGestureLock();
        break;
      case R.id.tv_login:
        LogoutHelper.logout(FingerprintActivity.this);
        break;
    }
  }

  /**
   * Back is swallowed, so the user can leave only by unlocking, switching to gesture, or logging
   * in again.
   */
  @Override
  public void onBackPressed() {
    // disable back button
  }
}
