package com.dormenia.jptz.mine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.register.Register;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.http.Api;
import com.orhanobut.hawk.Hawk;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;
import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import rx.subjects.PublishSubject;
import stubs.server.Backend;
import stubs.server.Servers;

/** A fresh account signed up and logged in as LoginActivity leaves it: the token, then InitHelper's Hawk keys. */
public final class Session {
    public static final String PASSWORD = "secret123";

    private Session() {
    }

    /** Signs up a new phone number; returns it. */
    public static String login() {
        Servers.start();
        // ButterKnife's click debounce re-enables on the next main-loop turn, which a finished test never reached
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps the roots it read, under an earlier test's data directory
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        String phone = "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        String[] captcha = com.dormenia.jptz.http.Captcha.read();
        Api.getDefault().getVerifiedCode("register_", phone, false, captcha[0], captcha[1]).toBlocking().first();
        Register r = new Register();
        r.setUsername(phone);
        r.setPassword(PASSWORD);
        r.setVerifyCode(Backend.smsCode("register_", phone));
        Token token = Api.getDefault().register("{}", r).toBlocking().first().getContent();
        Hawk.put("x-auth-token", token.getToken());
        boolean[] done = {false};
        InitHelper.getInitInfo(RuntimeEnvironment.getApplication(), false, PublishSubject.<ActivityLifeCycleEvent>create(),
                new InitHelper.OnFinishListener() {
                    public void onSuccess(Init init) {
                        done[0] = true;
                    }

                    public void onFailed(ErrorType errorType, String resultCode) {
                        throw new AssertionError(resultCode);
                    }
                });
        idle(() -> done[0]);
        // a new user agrees to the investor letter first, as InvestConfirmedActivity sends and stores it
        Api.getDefault().investConfirmed(Hawk.get("userId"), new com.dormenia.jptz.bean.home.InvestConfirmed(true)).toBlocking().first();
        com.dormenia.jptz.bean.user.User user = com.dormenia.jptz.helper.UserHelper.getUser();
        user.setInvestConfirmed(true);
        com.dormenia.jptz.helper.UserHelper.saveUser(user);
        return phone;
    }

    /** Runs the main looper until {@code until} holds (at most 5 s), letting the stand-ins answer. */
    public static void idle(BooleanSupplier until) {
        run(until, 5000);
    }

    /** Runs the main looper for a second: for answers whose arrival shows nowhere else. */
    public static void settle() {
        run(() -> false, 1000);
    }

    /** Lays the list out in full and gives row {@code i}'s view. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits for a dialog with a confirm button (not the loading one). */
    public static void awaitDialog() {
        idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
    }

    /** The latest dialog's confirm button. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** A width × height picture picked from the gallery for the picker that the screen's {@code button} opens (camera allowed). */
    public static void pick(Activity screen, int button, int width, int height) throws IOException {
        File photo = new File(screen.getCacheDir(), "pick" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(button).performClick();
        idle(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static void run(BooleanSupplier until, long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
