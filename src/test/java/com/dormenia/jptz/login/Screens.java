package com.dormenia.jptz.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.http.Api;
import com.orhanobut.hawk.Hawk;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import rx.subjects.PublishSubject;
import stubs.server.Servers;

/** Shared steps of the account tests: the stand-ins, a screen as the app starts it, typing, waiting. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        Servers.start();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Runs the main looper until done (the stand-ins answer on their own threads), 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity starts, once it starts one. */
    public static Intent next(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logged in as LoginActivity leaves it: the token and what InitHelper stores in Hawk. */
    public static void logIn(String phone, String password) throws InterruptedException {
        Servers.start();
        Hawk.put("x-auth-token", Api.getDefault().login("{}", new Login(phone, password)).toBlocking().first().getContent().getToken());
        Hawk.put("passwordChanceCount", 5);
        boolean[] done = new boolean[1];
        InitHelper.getInitInfo(RuntimeEnvironment.getApplication(), false, PublishSubject.<ActivityLifeCycleEvent>create(), new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(com.dormenia.jptz.bean.init.Init init) {
                done[0] = true;
            }

            @Override
            public void onFailed(com.dormenia.jptz.common.enums.ErrorType errorType, String message) {
                throw new AssertionError(message);
            }
        });
        waitFor(() -> done[0]);
    }
}
