package com.dormenia.jptz.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.bean.register.Register;
import com.dormenia.jptz.bean.user.Questionnaire;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.Backend;
import stubs.server.Servers;

/** A user signed up and logged in through the backend stand-in, the token stored as LoginActivity stores it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Signed {
    protected String phone;

    @Before
    public void signUp() {
        Servers.start();
        phone = "139" + (10000000 + ThreadLocalRandom.current().nextInt(89999999));
        String[] captcha = com.dormenia.jptz.http.Captcha.read();
        Api.getDefault().getVerifiedCode("register_", phone, false, captcha[0], captcha[1]).toBlocking().first();
        Register r = new Gson().fromJson("{username:'" + phone + "',password:'pass12345',verifyCode:'"
                + Backend.smsCode("register_", phone) + "'}", Register.class);
        Hawk.put("x-auth-token", Api.getDefault().register("{}", r).toBlocking().first().getContent().getToken());
        // ButterKnife's click debounce re-enables on the next main-loop turn, which an earlier test may not have reached
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // a new user agrees to the investor letter first, as InvestConfirmedActivity sends it
        long me = Api.getDefault().init(new com.dormenia.jptz.bean.init.InitBody()).toBlocking().first().getContent().getUser().getOperatorId();
        Api.getDefault().investConfirmed(String.valueOf(me), new com.dormenia.jptz.bean.home.InvestConfirmed(true)).toBlocking().first();
        // and the user is stored as logging in stores it
        UserHelper.saveUser(Api.getDefault().init(new com.dormenia.jptz.bean.init.InitBody()).toBlocking().first().getContent().getUser());
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as the login opens it, once its home tab's init has stored the user. */
    protected MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isNeedUpdate", false)).setup().get();
        // the start-up init has answered and stored its flags
        until(() -> Hawk.contains("isPublicEntrance"));
        return main;
    }

    /** The stored user with identification, a questionnaire of this level and a planner (check3 passed). */
    protected static void check3(int riskLevel) {
        User user = UserHelper.getUser();
        user.setCertificateType(CertificateType.AUDIT_PASS.ordinal());
        Questionnaire q = new Questionnaire();
        q.setRiskEvaluationLevel(riskLevel);
        user.setQuestionnaire(q);
        user.setRiskAssess(true);
        user.setBindPlanner(true);
        UserHelper.saveUser(user);
    }

    /** Taps the row at this position once the list has laid it out. */
    protected static void tap(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A click, then the main looper idled (ButterKnife takes one click a frame). */
    protected static void click(View view) {
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog showing now, or null. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
    protected static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }
}
