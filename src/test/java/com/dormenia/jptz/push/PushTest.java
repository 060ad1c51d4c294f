/*
 * Checks where tapping a push notification leads. With no task of the app running, it starts the
 * splash screen with a bundle that targets the message screen. Once a task rooted at the splash
 * screen is reported, it goes straight to the message screen. The helper opens a notification
 * through the push SDK, drains the main looper and pops the next activity the application started.
 * The test calls it twice and changes the shadowed activity manager's task list in between.
 */
package com.dormenia.jptz.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import cn.jpush.android.api.JPushInterface;
import com.dormenia.jptz.SplashActivity;
import com.dormenia.jptz.message.MessageActivity;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the next intent the application started, or null if the tap started nothing. The
     * main looper is idled first because the open is handled there, so without it the queue would
     * still be empty.
     */
    private Intent tap() {
        JPushInterface.openNotification(app, "到账提醒", "您的订单已确认", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void job6_notificationOpensSplashOrMessages() {
        Intent cold = tap();
        assertEquals(SplashActivity.class.getName(), cold.getComponent().getClassName());
        assertEquals("message", cold.getBundleExtra("extra_bundle").getString("target"));
        // The two flags are compared by equality, so any extra flag set on the intent also fails
        // this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, cold.getFlags());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, SplashActivity.class);
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(Collections.singletonList(task));
        assertEquals(MessageActivity.class.getName(), tap().getComponent().getClassName());
    }
}
