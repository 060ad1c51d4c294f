package com.dormenia.jptz.bank;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.bean.register.Register;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.orhanobut.hawk.Hawk;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import rx.subjects.PublishSubject;
import stubs.server.Backend;
import stubs.server.Servers;

/** The logged-in state as LoginActivity and InitHelper leave it, for a new or the demo account. */
public final class Session {
    /** Registers a new phone as the register screen does, then logs in; returns the phone. */
    public static String newUser() throws InterruptedException {
        Servers.start();
        String phone = "139" + String.format("%08d", (long) (Math.random() * 1e8));
        String[] captcha = com.dormenia.jptz.http.Captcha.read();
        Api.getDefault().getVerifiedCode("register_", phone, false, captcha[0], captcha[1]).toBlocking().first();
        Register r = new Register();
        r.setUsername(phone);
        r.setPassword("secret123");
        r.setVerifyCode(Backend.smsCode("register_", phone));
        Api.getDefault().register("{}", r).toBlocking().first();
        login(phone, "secret123");
        return phone;
    }

    public static void login(String phone, String password) throws InterruptedException {
        Servers.start();
        Hawk.put("x-auth-token", Api.getDefault().login("{}", new Login(phone, password)).toBlocking().first().getContent().getToken());
        Context app = RuntimeEnvironment.getApplication();
        InitHelper.getInitInfo(app, false, PublishSubject.create(), null);
        await(() -> phone.equals(UserHelper.getUser().getPhonePlain()));
    }

    /** Runs the main looper for a second and a half, letting the stand-ins answer. */
    public static void settle() throws InterruptedException {
        await(1500, () -> false);
    }

    /** Runs the main looper until done (at most 8 s), letting the stand-ins answer. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(8000, done);
    }

    private static void await(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
