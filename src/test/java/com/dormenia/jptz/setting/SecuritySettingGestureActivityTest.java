/*
 * Tests the gesture-lock settings screen. Without a stored gesture, its row opens
 * GestureLockActivity to set one. With one stored, the switch and the change row work, and
 * changing first asks for the login password in a dialog. open logs in and writes the per-user
 * isGestureSet flag before the screen is built, so each test chooses which branch appears. The
 * shared dialog field is what checkPassword types into, so a test must assign it after the tap
 * that opens the dialog.
 */
package com.dormenia.jptz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.dormenia.jptz.R;
import com.dormenia.jptz.common.enums.GestureEntryType;
import com.dormenia.jptz.gesturelock.GestureLockActivity;
import com.dormenia.jptz.mine.Session;
import com.orhanobut.hawk.Hawk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecuritySettingGestureActivityTest {

    private static SecuritySettingGestureActivity open(boolean gestureSet) {
        Session.login();
        // The Hawk key ends with the stored userId, so the flag belongs to the user just logged
        // in. It is written before the activity is built, so setup already sees it.
        Hawk.put("isGestureSet" + Hawk.get("userId"), gestureSet);
        return Robolectric.buildActivity(SecuritySettingGestureActivity.class).setup().get();
    }

    /**
     * This is static and overwritten by each test from ShadowDialog.getLatestDialog().
     */
    private static Dialog dialog;

    private static void checkPassword(String password) {
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void job125_setThenToggleAndChangeAfterThePassword() {
        SecuritySettingGestureActivity screen = open(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_setting).getVisibility());
        screen.findViewById(R.id.ll_setting).performClick();
        Intent set = shadowOf(screen).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), set.getComponent().getClassName());
        // The entry type travels as the enum's ordinal; the default of -1 makes a missing extra
        // fail the check.
        assertEquals(GestureEntryType.SETTING.ordinal(), set.getIntExtra("entryType", -1));

        screen = open(true);
        screen.findViewById(R.id.sw_btn).performClick();
        assertTrue(Hawk.get("isGestureOn" + Hawk.get("userId"), false));
        screen.findViewById(R.id.ll_change_gesture).performClick();
        dialog = ShadowDialog.getLatestDialog();
        checkPassword(Session.PASSWORD);
        // The lambda below needs an effectively final variable, and `screen` has been reassigned.
        SecuritySettingGestureActivity s = screen;
        Session.idle(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(GestureEntryType.CHANGE.ordinal(), shadowOf(screen).getNextStartedActivity().getIntExtra("entryType", -1));
    }

    @Test
    public void wrongPasswordCountsDownAndTheLastLogsOut() {
        SecuritySettingGestureActivity screen = open(true);
        screen.findViewById(R.id.ll_change_gesture).performClick();
        dialog = ShadowDialog.getLatestDialog();
        checkPassword("wrong-one");
        Session.idle(() -> ShadowToast.getLatestToast() != null);
        // One wrong password leaves four chances. Four more wrong tries, five in all, end with the
        // auth token removed from Hawk.
        assertEquals("密码错误，您还有4次机会", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            checkPassword("wrong-one");
            Session.settle();
        }
        assertTrue(Hawk.get("x-auth-token") == null);
    }

    @Test
    public void emptyPasswordIsRefusedWithoutACall() {
        SecuritySettingGestureActivity screen = open(true);
        screen.findViewById(R.id.ll_change_gesture).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // A password of spaces only must give a masked-text toast and leave the dialog open.
        checkPassword("  ");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("****"));
        assertTrue(dialog.isShowing());
    }
}
