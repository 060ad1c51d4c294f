/*
 * Runs the app's start-up paths in Robolectric against the Servers stubs and checks which screens
 * open and what gets stored. Each test seeds Hawk keys, with loggedIn getting a token through a
 * real login call, then builds activities with open or a controller, lets timers and replies run
 * with settle, and follows started intents with next. Screens are opened in order, each from the
 * intent its predecessor started, so a wrong screen fails at open's class check before any later
 * assertion runs.
 */
package com.dormenia.jptz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.fingerprint.FingerprintActivity;
import com.dormenia.jptz.gesturelock.GestureLockActivity;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.home.HomeFragment;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.login.LoginActivity;
import com.dormenia.jptz.message.MessageActivity;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.server.Servers;

/** Jobs 1-4: the app started from the launcher on a fresh install, as Start does it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The Robolectric application, used for launch intents, the package manager and system
     * services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Started before every test so that the app's network calls are answered by the Servers
        // stubs.
        Servers.start();
        // ButterKnife's click debounce re-enables on the next main-loop turn, which an earlier test may not have reached
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper for 4 s of app time, pausing so the stand-ins' answers come in. */
    private static void settle() throws InterruptedException {
        // Idling only moves the looper's clock; the real sleep between turns gives background
        // threads time to finish HTTP replies and post them back, without which a test could
        // assert before a reply arrives.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) throws InterruptedException {
        // Fails at once when the app started another screen than expected; a null intent fails
        // here as well, on getComponent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume and makes it visible, so the
        // screen is showing before settle runs its timers.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private SplashActivity launch() throws InterruptedException {
        // The package manager's launch intent names the manifest's launcher activity, which open
        // then checks is SplashActivity.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), SplashActivity.class);
    }

    /** The next screen the activity started; a lock screen's start of itself (SINGLE_TOP) is skipped. */
    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls to next walk
        // the started screens in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent().getClassName().equals(activity.getClass().getName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** A logged-in user as the stand-in knows it, past the guide. */
    private void loggedIn() {
        Hawk.put("appFirstOpen", false);
        Hawk.put("appVersion", "1.0.0");
        // The login goes through the real Api to the Servers stubs, made blocking with
        // toBlocking().first(), so the stored token is one the stubs issued.
        Hawk.put("x-auth-token", Api.getDefault().login("{}", new Login("13800000001", "demo12345"))
                .toBlocking().first().getContent().getToken());
        // The user id is the suffix of the per-user keys the lock tests set, such as
        // isFingerprintOn10001 and gesturePassword10001.
        Hawk.put("userId", "10001");
        // what init stores: the demo user has confirmed the investor letter
        com.dormenia.jptz.bean.user.User user = com.dormenia.jptz.helper.UserHelper.getUser();
        user.setInvestConfirmed(true);
        com.dormenia.jptz.helper.UserHelper.saveUser(user);
    }

    @Test
    public void firstRunGuideLeadsToLogin() throws InterruptedException {
        // With no keys stored, the splash finishes itself and its next screen is the guide.
        SplashActivity splash = launch();
        assertTrue(splash.isFinishing());
        WelcomeGuideActivity guide = open(next(splash), WelcomeGuideActivity.class);
        // The privacy dialog is the latest dialog once the guide opens; confirming it closes it
        // and stores policy version 0.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_confirm).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(0, (int) Hawk.get("policy_version"));

        // Four pages; moving to the last one, index 3, hides the indicator, and the login button
        // there leaves the guide.
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        settle();
        assertEquals(View.GONE, guide.findViewById(R.id.ll_indicator).getVisibility());
        guide.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
        // Read with default true, so a key that was never written fails the check.
        assertFalse(Hawk.get("appFirstOpen", true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashRoutesByTokenAndShowsTheStoredAd() throws InterruptedException {
        loggedIn();
        // With a token stored and the guide marked as seen, the splash's next screen is
        // MainActivity.
        MainActivity main = open(next(launch()), MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // the options show no info page: home, project, mine
        assertEquals(3, tabs.getChildCount());
        // The tab at index 1 is the product tab, with the title text the app shows.
        assertEquals("产品", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab_title)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof HomeFragment);
        // the options' ad list is stored for the next start
        assertEquals(1, Hawk.<java.util.List<?>>get("splashAdInfoS").size());

        // next start: the ad shows, and a tap before the 3 s are up opens its target above MainActivity
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // No settle runs between setup and the tap, which keeps the tap within the ad's display
        // time.
        View ad = splash.findViewById(R.id.image_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        settle();
        // The web page is started first and MainActivity second; the null from the third next
        // shows that nothing else was started.
        Intent web = next(splash);
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        // The URL is the target of the ad stored on the first start.
        assertEquals("https://h5.app-portal.example/2.32.0/index.html#/events/", web.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertNull(next(splash));
    }

    @Test
    public void mainActivityOpensTheBundledTarget() throws InterruptedException {
        loggedIn();
        // Built with no target extra; newIntent then hands each target to the running instance as
        // a new intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity main = controller.get();
        Bundle target = new Bundle();
        // "projects" brings the project fragment up and hides home.
        target.putString("target", "projects");
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("extra_bundle", target));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("project").isVisible());
        // The same Bundle is reused; putString replaces the target, so the second intent carries
        // only "message".
        target.putString("target", "message");
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("extra_bundle", target));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void fingerprintUnlocksAColdStart() throws InterruptedException {
        loggedIn();
        // Fingerprint unlock is turned on for the user id that loggedIn stored.
        Hawk.put("isFingerprintOn10001", true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Hardware present and one enrolled fingerprint are both set, so the app can offer
        // fingerprint unlock on start.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        SplashActivity splash = launch();
        FingerprintActivity lock = open(next(splash), FingerprintActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Drives the success callback the app registered with FingerprintManager, as a matching
        // finger would.
        fingerprints.authenticationSucceeds();
        settle();
        assertTrue(lock.isFinishing());
        // The unlocked lock starts SplashActivity again, whose next screen is MainActivity; open
        // checks both classes on the way.
        open(next(open(next(lock), SplashActivity.class)), MainActivity.class);
    }

    @Test
    public void fiveWrongGesturesLogOut() throws InterruptedException {
        loggedIn();
        // Gesture unlock on, a pattern marked as set, and a stored pattern that the 1-4-7 path
        // drawn below does not match.
        Hawk.put("isGestureOn10001", true);
        Hawk.put("isGestureSet10001", true);
        Hawk.put("gesturePassword10001", "1235789");

        GestureLockActivity lock = open(next(launch()), GestureLockActivity.class);
        View pattern = lock.findViewById(R.id.gesture_lock);
        // One wrong draw leaves 4 attempts, which the welcome text shows.
        draw(pattern, 1, 4, 7);
        assertEquals(lock.getString(R.string.unlock_lockpattern_failed, 4),
                ((TextView) lock.findViewById(R.id.tv_welcome)).getText().toString());
        // Four more wrong draws make five in all, which logs the user out.
        for (int i = 0; i < 4; i++) {
            draw(pattern, 1, 4, 7);
        }
        Intent login = next(lock);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK makes the login screen replace the whole back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout removes the token and the stored pattern and marks gestures as not valid;
        // isGestureValid is read with default true so a missing key would fail.
        assertNull(Hawk.get("x-auth-token"));
        assertNull(Hawk.get("gesturePassword10001"));
        assertFalse(Hawk.get("isGestureValid10001", true));
    }

    /** Draws a pattern through the points (1-9, row by row) of the 3×3 lock. */
    private static void draw(View lock, int... points) {
        // The grid is the largest centred square in the view, e.g. a 300×400 view gives side 300,
        // left 0 and top 50, and point 5 lands at (150, 200).
        float side = Math.min(lock.getWidth(), lock.getHeight());
        float left = (lock.getWidth() - side) / 2;
        float top = (lock.getHeight() - side) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = left + ((points[i] - 1) % 3 + 0.5f) * side / 3;
            float y = top + ((points[i] - 1) / 3 + 0.5f) * side / 3;
            // The first point presses and each later one moves, and the last point also lifts, so
            // one stroke covers all points; every event shares one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == points.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
