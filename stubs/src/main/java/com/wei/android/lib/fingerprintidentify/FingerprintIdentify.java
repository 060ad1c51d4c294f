/*
 * Replacement for FingerprintIdentify 1.1 (com.wei.android.lib.fingerprintidentify), over the platform
 * FingerprintManager: a match ends in onSucceed, each miss in onNotMatch(tries left) until the last
 * allowed one, which (like any sensor error) ends in onFailed.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final FingerprintManager manager;
    private CancellationSignal signal;

    public FingerprintIdentify(Context context) {
        manager = Build.VERSION.SDK_INT >= 23
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }

    public boolean isHardwareEnable() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException noPermission) {
            return false;
        }
    }

    public boolean isFingerprintEnable() {
        try {
            return isHardwareEnable() && manager.hasEnrolledFingerprints();
        } catch (SecurityException noPermission) {
            return false;
        }
    }

    public void startIdentify(final int maxTimes, final BaseFingerprint.FingerprintIdentifyListener listener) {
        cancelIdentify();
        if (!isFingerprintEnable()) {
            listener.onFailed();
            return;
        }
        final CancellationSignal current = signal = new CancellationSignal();
        manager.authenticate(null, current, 0, new FingerprintManager.AuthenticationCallback() {
            private int misses;

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                if (++misses < maxTimes) {
                    listener.onNotMatch(maxTimes - misses);
                } else {
                    current.cancel();
                    listener.onFailed();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (!current.isCanceled()) listener.onFailed();
            }
        }, null);
    }

    public void cancelIdentify() {
        if (signal != null) signal.cancel();
    }
}
