package com.dormenia.jptz.publicoffering;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.bank_card.BankCard;
import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.bean.bank_card.PublicBankVerifyBody;
import com.dormenia.jptz.bean.register.Register;
import com.dormenia.jptz.bean.puboffered.OpenAccountBody;
import com.dormenia.jptz.bean.puboffered.PasswordVerifyBody;
import com.dormenia.jptz.bean.puboffered.TransactionPwdBody;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.Robolectric;
import rx.Observable;
import rx.subjects.PublishSubject;
import stubs.server.Backend;
import stubs.server.BackendFunds;
import stubs.server.Servers;

/** Logged-in state as LoginActivity and InitHelper leave it, for a new account each time; calls made as the screens make them. */
final class Funds {
    static final Activity SCREEN = Robolectric.buildActivity(Activity.class).setup().get();
    static final PublishSubject<ActivityLifeCycleEvent> LIFE = PublishSubject.create();
    static String phone;

    private Funds() {
    }

    /** Runs the main looper until {@code done} holds (at most 10 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps {@code v} once the looper has run what the last tap posted. */
    static void click(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** The call's content, or its error message. */
    static Object call(Observable<? extends HttpResult<?>> ob) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(SCREEN) {
            @Override
            protected void _onNext(Object o) {
                got.add(o == null ? "" : o);
            }

            @Override
            protected void _onError(ErrorType type, String code, String message) {
                got.add(message);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, LIFE, false, false, ResponseType.TRANDITIONAL);
        until(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Registers and logs in a new account, runs init, and gives the user a passed ID-card
     * certification, basic info and an unexpired risk assessment (other areas' steps).
     */
    static void login() throws Exception {
        Servers.start();
        // ButterKnife's click debounce is re-armed by a main-looper task that a previous test's looper reset dropped.
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.set(null, true);
        phone = "139" + String.format("%08d", (long) (Math.random() * 1e8));
        String[] captcha = com.dormenia.jptz.http.Captcha.read();
        call(Api.getDefault().getVerifiedCode("register_", phone, false, captcha[0], captcha[1]));
        Register r = new Register();
        r.setUsername(phone);
        r.setPassword("demo12345");
        r.setVerifyCode(Backend.smsCode("register_", phone));
        Hawk.put("x-auth-token", new Gson().toJsonTree(call(Api.getDefault().register("{}", r))).getAsJsonObject().get("token").getAsString());
        init();
    }

    static void init() throws InterruptedException {
        boolean[] done = {false};
        InitHelper.getInitInfo(SCREEN, false, LIFE, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(com.dormenia.jptz.bean.init.Init init) {
                done[0] = true;
            }

            @Override
            public void onFailed(ErrorType errorType, String resultCode) {
                done[0] = true;
            }
        });
        until(() -> done[0]);
        user("{name:'张三',certificateType:1,identifyType:1,isRiskAssess:true,basicInfo:{},"
                + "certs:[{certType:1,certNum:'110101199001011234'}],questionnaire:{riskIsExpire:false,riskEvaluationLevel:5}}");
    }

    /** Sets the stored user's {@code fields} (JSON). */
    static void user(String fields) {
        JsonObject u = new Gson().toJsonTree(UserHelper.getUser()).getAsJsonObject();
        new Gson().fromJson(fields, JsonObject.class).entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
        UserHelper.saveUser(new Gson().fromJson(u, User.class));
    }

    /** Opens the fund account with card {@code card} and sets the trade password 135790, as jobs 98 and 101 do. */
    static void open(long card) throws InterruptedException {
        open(card, true);
    }

    static void open(long card, boolean password) throws InterruptedException {
        PublicBankVerifyBody v = new PublicBankVerifyBody();
        v.setBankCardId(card);
        v.setMobileNo(phone);
        String key = new Gson().toJsonTree(call(Api.getDefault().getPublicBankVerify(v))).getAsJsonObject().get("cacheKey").getAsString();
        OpenAccountBody o = new OpenAccountBody();
        o.setCacheKey(key);
        o.setAddress("北京市东城区一号");
        o.setVerifyCode(BackendFunds.bankCode(phone));
        o.setNeedOpened(true);
        call(Api.getDefault().openAccount(o));
        if (!password) {
            init();
            return;
        }
        TransactionPwdBody p = new TransactionPwdBody();
        p.setTradePw("135790");
        p.setVerifyTradePw("135790");
        call(Api.getDefault().setTransactionPwd(p));
        init();
    }

    /** The texts shown under {@code v}, in order. */
    static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup && v.getVisibility() == android.view.View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Whether the latest dialog shows {@code text}. */
    static boolean shows(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && texts(d.getWindow().getDecorView()).contains(text);
    }

    /** The latest dialog's text; clicks its button {@code button} (0 for none). */
    static String dialog(int button) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String t = texts(d.getWindow().getDecorView());
        if (button != 0) {
            click(d.findViewById(button));
        }
        return t;
    }

    /** A card of the bank-card area, added as its screen adds it (the photo uploaded first). */
    static BankCardResource card(String bank, String number) {
        String img = Api.getDefault().uploadImage(RequestBody.create(MediaType.parse("image/png"), new byte[] {1}), "")
                .toBlocking().first().getContent().getUploadFile().getPath();
        return Api.getDefault().addBankCard(new BankCard("张三", number, "北京", "北京", bank, img, "朝阳支行", null)).toBlocking().first();
    }

    static String ticket() throws InterruptedException {
        PasswordVerifyBody b = new PasswordVerifyBody();
        b.setTradePw("135790");
        return new Gson().toJsonTree(call(Api.getDefault().verifyTradePw(b))).getAsJsonObject().get("cacheKey").getAsString();
    }
}
