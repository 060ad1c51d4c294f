/*
 * Tests SettingActivity: the masked phone number, the cache size and its cleaning, the
 * error-display switch, and the fingerprint switch. The fingerprint tests control Robolectric's
 * ShadowFingerprintManager to decide whether hardware and enrolled fingerprints exist and when a
 * match succeeds.
 */
package com.dormenia.jptz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.mine.Session;
import com.orhanobut.hawk.Hawk;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static ShadowFingerprintManager sensor(SettingActivity screen) {
        // Shadow.extract returns the shadow behind the activity's FingerprintManager. The test can
        // then set hardware and enrolment state and fire a successful match.
        return org.robolectric.shadow.api.Shadow.extract(screen.getSystemService(FingerprintManager.class));
    }

    @Test
    public void job124_settingsShowThePhoneAndCleanTheCache() throws IOException {
        String phone = Session.login();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes in the cache dir should show as "2.0KB", since 2048 / 1024 = 2.0.
            out.write(new byte[2048]);
        }
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The mask keeps the first three and last four of an 11-digit phone, for example
        // 13700000008 becomes 137****0008.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        TextView cache = screen.findViewById(R.id.tv_cache);
        assertEquals("2.0KB", cache.getText().toString());
        screen.findViewById(R.id.ll_clean_cache).performClick();
        // After cleaning, the label reads "0K" and the written file is gone.
        assertEquals("0K", cache.getText().toString());
        assertFalse(cached.exists());
        screen.findViewById(R.id.sw_btn_error).performClick();
        // This flag's key has no userId suffix, unlike the fingerprint and gesture keys.
        assertTrue(Hawk.get("isShowErrorOn", false));
    }

    @Test
    public void fingerprintTurnsOnOnlyAfterAMatch() {
        Session.login();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        sensor(screen).setIsHardwareDetected(true);
        // With hardware and one enrolled fingerprint, tapping the switch alone must leave the
        // per-user key false. It turns true only after authenticationSucceeds and a settle.
        sensor(screen).setDefaultFingerprints(1);
        screen.findViewById(R.id.sw_btn).performClick();
        String key = "isFingerprintOn" + Hawk.get("userId");
        assertFalse(Hawk.get(key, false));
        sensor(screen).authenticationSucceeds();
        Session.settle();
        assertTrue(Hawk.get(key, false));
    }

    @Test
    public void fingerprintWithoutEnrolmentExplainsAndStaysOff() {
        Session.login();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With hardware but nothing enrolled, the tap shows a dialog and the flag stays off.
        sensor(screen).setIsHardwareDetected(true);
        screen.findViewById(R.id.sw_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Hawk.get("isFingerprintOn" + Hawk.get("userId"), false));
    }
}
