/* Replacement for FingerprintIdentify 1.1's BaseFingerprint (com.wei.android.lib.fingerprintidentify.base): the result listener. */
package com.wei.android.lib.fingerprintidentify.base;

public interface BaseFingerprint {

    interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed();
    }
}
