package com.dormenia.jptz.reservation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.init.InitBody;
import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.bean.product.ProductDetailResource;
import com.dormenia.jptz.bean.register.Register;
import com.dormenia.jptz.bean.reservation.SendReservation;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import stubs.server.Backend;
import stubs.server.Servers;

/** The logged-in state as LoginActivity and InitHelper store it, for a phone of its own. */
public final class Session {
    public static final Gson GSON = new Gson();
    public static final JsonObject DATA = GSON.fromJson(new InputStreamReader(
            Session.class.getResourceAsStream("/backend-home.json"), StandardCharsets.UTF_8), JsonObject.class);
    /** A certified individual investor with basic and base info: what the auth jobs leave behind. */
    public static final String CERTIFIED = "{identifyType:1,investorType:10,certificateType:1,plannerPhone:'4000000000',"
            + "fiscalResidentStatus:2,certs:[{certType:1}],userInvestorInfo:{applyInvestorStatus:'30'},basicInfo:{},"
            + "userAdditionalOther:{baseInfoIsExpire:false}}";

    private Session() {
    }

    /** Signs the phone up (first time) and in, then stores the token and the init user merged with {@code state}. */
    public static void login(String phone, String state) {
        login(phone, state, state.contains("certificateType:1") ? "[3,3,3,3,4]" : null); // certified: risk level 40
    }

    /** As above; first (once a phone) identified and evaluated on the server by the questionnaire's {@code answers}, if any. */
    public static void login(String phone, String state, String answers) {
        Servers.start();
        Hawk.deleteAll();
        try { // ButterKnife re-enables taps by a post to the main looper, which an earlier test may have left unrun
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String password = "pass" + phone;
        String[] captcha = com.dormenia.jptz.http.Captcha.read();
        if (Api.getDefault().getVerifiedCode("register_", phone, false, captcha[0], captcha[1]).onErrorReturn(e -> null).toBlocking().first() != null) {
            Api.getDefault().register("{}", GSON.fromJson("{username:'" + phone + "',password:'" + password
                    + "',verifyCode:'" + Backend.smsCode("register_", phone) + "'}", Register.class)).toBlocking().first();
        }
        Hawk.put("x-auth-token", Api.getDefault().login("{}", new Login(phone, password)).toBlocking().first().getContent().getToken());
        if (answers != null && Investor.init().getUser().getQuestionnaire() == null) {
            Investor.identify("周十", "2016-05-01", "");
            Investor.assess(answers);
        }
        Init init = Api.getDefault().init(new InitBody()).toBlocking().first().getContent();
        JsonObject user = GSON.toJsonTree(init.getUser()).getAsJsonObject();
        GSON.fromJson(state, JsonObject.class).entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
        UserHelper.saveUser(GSON.fromJson(user, User.class));
        Hawk.put("userId", init.getUser().getUserId());
    }

    /** Books {@code amount} (yuan) through api/appoint and polls once it can be decided: the order id, 0 if it failed. */
    public static long book(long projectId, long termId, double amount) {
        String id = Api.getDefault().sendReservation(new SendReservation(amount, projectId, termId)).toBlocking().first().getContent();
        return Api.getDefault().getAppointStatus(id).delaySubscription(1100, TimeUnit.MILLISECONDS).toBlocking().first().getContent().getOrderId();
    }

    /** Every text under {@code root}, laid out as on a phone screen. */
    public static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder all = new StringBuilder();
        collect(root, all);
        return all.toString();
    }

    private static void collect(View v, StringBuilder all) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            all.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), all);
        }
    }

    /** The product of the catalogue (backend-home.json) as the product detail call hands it over. */
    public static ProductDetailResource product(long projectId) {
        for (JsonElement p : DATA.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("projectId").getAsLong() == projectId) {
                return GSON.fromJson(p, ProductDetailResource.class);
            }
        }
        return null;
    }

    /** Runs the main looper for {@code ms} of wall time. */
    public static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until {@code done} or 8 s, pausing so the stand-ins' answers come in. */
    public static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 8000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
