package com.dormenia.jptz.auth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import butterknife.internal.DebouncingOnClickListener;
import com.dormenia.jptz.bean.certificate.Certificate;
import com.dormenia.jptz.bean.certificate.CertificateEntity;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.init.InitBody;
import com.dormenia.jptz.bean.register.Register;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.orhanobut.hawk.Hawk;
import com.dormenia.jptz.utils.CheckDoubleClick;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.Backend;
import stubs.server.Servers;

/** Test helper: a fresh account signed up and logged in as the app does it, the calls its earlier steps make. */
public final class Investor {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private Investor() {
    }

    /** Registers a new phone with the code the stand-in sent, stores the token and the init user as the app does. */
    public static void signUp() {
        Servers.start();
        // FileProvider keeps the roots it read, under an earlier test's data directory
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        Hawk.delete("x-auth-token");
        String phone = "139" + ThreadLocalRandom.current().nextInt(10000000, 99999999);
        String[] captcha = com.dormenia.jptz.http.Captcha.read();
        Api.getDefault().getVerifiedCode("register_", phone, false, captcha[0], captcha[1]).toBlocking().first();
        Register r = new Register();
        r.setUsername(phone);
        r.setPassword("secret1234");
        r.setVerifyCode(Backend.smsCode("register_", phone));
        Hawk.put("x-auth-token", Api.getDefault().register("{}", r).toBlocking().first().getContent().getToken());
        init();
    }

    /** Reloads init as InitHelper does: the user and the settings screens read from Hawk. */
    public static Init init() {
        Init init = Api.getDefault().init(new InitBody()).toBlocking().first().getContent();
        UserHelper.saveUser(init.getUser());
        Hawk.put("servicePhone400", init.getPhone().getServicePhone400());
        return init;
    }

    /** The identification an individual's screen sends (ID card, two uploaded images); the review runs at init. */
    public static void identify(String name, String start, String end) {
        List<UploadFile> files = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            files.add(Api.getDefault().uploadImage(RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2}), "" + i)
                    .toBlocking().first().getContent().getUploadFile());
        }
        List<Certificate> certs = new ArrayList<>();
        certs.add(new Certificate(1, newId(), files, start, end));
        Api.getDefault().sendIdentification(new CertificateEntity(name, 1, certs, false)).toBlocking().first();
        init();
    }

    /** The questionnaire's answers as the H5 page sends them (0 = A … 4 = E a question); init reloaded. */
    public static void assess(String answers) {
        Api.getDefault().saveAnswerInfo(new com.google.gson.Gson().fromJson("{examPaperId:1,answers:" + answers + "}",
                com.dormenia.jptz.bean.questionnaire.AnswerInfo.class)).toBlocking().first();
        init();
    }

    /** All the text a view tree shows, joined by "|". */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The first view of the given type in a view tree. */
    public static <T extends View> T find(View v, Class<T> type) {
        for (int i = 0; !type.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /**
     * A tap as the user makes it, a while after the last one: the app's filter drops taps 500 ms apart and
     * ButterKnife's until its posted re-enable runs, which a test's clock and looper reset can leave pending.
     */
    public static void tap(View v) throws ReflectiveOperationException {
        Field last = CheckDoubleClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        v.performClick();
    }

    /** Whether a dialog is showing. */
    public static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The text of the dialog showing last. */
    public static String dialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** A new valid ID-card number (check digit right), one no other account holds. */
    public static String newId() {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        String id = String.format("1101051980%02d%02d%03d", r.nextInt(1, 13), r.nextInt(1, 29), r.nextInt(100, 999));
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return id + "10X98765432".charAt(sum % 11);
    }

    /** Runs the main looper until done holds (at most 8 s), pausing so the stand-ins' answers come in. */
    public static void idle(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
        }
    }
}
