/*
 * Two tests of the online-time report. One logs out through the confirm dialog. It checks that the
 * app opens the login screen in a fresh task and removes the session keys from Hawk. It also
 * checks that the stub backend records exactly one custOnlineTime point. The other sends an
 * activity to the background and checks the point's onlineTime against a start time set 90 seconds
 * earlier. Both expect appUserUseTime to end as an empty string.
 */
package com.dormenia.jptz.customer_info;

import static com.dormenia.jptz.login.Screens.logIn;
import static com.dormenia.jptz.login.Screens.next;
import static com.dormenia.jptz.login.Screens.open;
import static com.dormenia.jptz.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import com.dormenia.jptz.R;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.login.LoginActivity;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.BackendAccount;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void job16_logoutSendsOnlineTimeAndClearsTheSession() throws InterruptedException {
        logIn("13800000001", "demo12345");
        // A customer entry is planted so the logout can be seen removing it along with the other
        // session keys.
        Hawk.put("customer", "kept from registration");
        // The point count is taken before logging out, so the later check asks for exactly one new
        // point.
        int before = BackendAccount.points("13800000001").size();
        CustomerInfoActivity a = open(CustomerInfoActivity.class);
        a.findViewById(R.id.ll_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        Intent next = next(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Both flags must be present and nothing else, so the login screen starts in a cleared
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        for (String key : new String[] {"x-auth-token", "user", "userId", "customer", CacheKey.INIT.getValue()}) {
            assertFalse(key, Hawk.contains(key));
        }
        List<JsonObject> points = BackendAccount.points("13800000001");
        assertEquals(before + 1, points.size());
        // The last point is the one logout added.
        JsonObject p = points.get(points.size() - 1);
        assertEquals("custOnlineTime", p.get("code").getAsString());
        assertEquals("", Hawk.get("appUserUseTime"));
    }

    @Test
    public void job8_goingToBackgroundSendsOnlineTime() throws InterruptedException {
        logIn("13800000001", "demo12345");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // The start time is backdated 90 seconds in the yyyy-MM-dd HH:mm:ss format, to the second,
        // so the reported time has a known lower bound.
        Hawk.put("appUserUseTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 90000)));
        int before = BackendAccount.points("13800000001").size();
        // Pausing and stopping the only started activity puts the app in the background, which
        // triggers the report.
        screen.pause().stop();
        // The report is sent asynchronously, so the test waits until the backend holds more points
        // than before.
        waitFor(() -> BackendAccount.points("13800000001").size() > before);
        // Index before is the first point added after the count was taken.
        JsonObject p = BackendAccount.points("13800000001").get(before);
        assertEquals("custOnlineTime", p.get("code").getAsString());
        long seconds = p.getAsJsonObject("params").get("onlineTime").getAsLong();
        // At least 90 seconds have passed since the backdated start; the 120-second ceiling leaves
        // room for the test's own run time, so 90 to 119 passes.
        assertTrue(seconds >= 90 && seconds < 120);
        // The start time is cleared after the report, so the test waits for that as well.
        waitFor(() -> "".equals(Hawk.get("appUserUseTime")));
        assertEquals("", Hawk.get("appUserUseTime"));
    }
}
