/*
 * Calls the backend API the way screens do and checks results, errors and caching. call subscribes
 * through HttpUtil.toSubscribe with a ProgressSubscriber that records either the value or the
 * ErrorType, code and message. It then pumps the main looper until something arrives.
 * Servers.start and Hawk.init in @Before run before any call, since the token and the cache live
 * in Hawk.
 */
package com.dormenia.jptz.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.init.InitBody;
import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.orhanobut.hawk.Hawk;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import rx.Observable;
import rx.subjects.PublishSubject;
import stubs.server.Servers;

/** Calls as the screens make them: Api.getDefault(), HttpUtil.toSubscribe, a ProgressSubscriber. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * Field initialisers run for each test, so every test gets a fresh activity and lifecycle
     * subject.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Passed with DESTROY, but no event is emitted on it in these tests.
     */
    private final PublishSubject<ActivityLifeCycleEvent> lifecycle = PublishSubject.create();

    @Before
    public void start() {
        Servers.start();
        Hawk.init(screen).build();
    }

    /** What the subscriber got: the value, or the ErrorType, result code and message. */
    private List<Object> call(Observable<?> ob, CacheKey key, boolean isSave, boolean forceRefresh) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(screen) {
            @Override
            protected void _onNext(Object o) {
                got.add(o);
            }

            @Override
            protected void _onError(ErrorType type, String code, String message) {
                got.addAll(Arrays.asList(type, code, message));
            }
        }, true, key, ActivityLifeCycleEvent.DESTROY, lifecycle, isSave, forceRefresh, ResponseType.TRANDITIONAL);
        // Polls for up to 10 seconds, idling the main looper every 10 ms so results posted there
        // are delivered. On timeout the list comes back empty, and get(0) in a test then throws.
        for (long end = System.currentTimeMillis() + 10000; got.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got;
    }

    private List<Object> login(String password) throws InterruptedException {
        // Login results are not stored: the DEFAULT key with isSave false.
        return call(Api.getDefault().login("{}", new Login("13800000001", password)), CacheKey.DEFAULT, false, false);
    }

    private List<Object> init(boolean forceRefresh) throws InterruptedException {
        // Init is saved under INIT. With forceRefresh false a stored copy is returned, as the last
        // test shows.
        return call(Api.getDefault().init(new InitBody()), CacheKey.INIT, true, forceRefresh);
    }

    @Test
    public void loginTokenOpensInit() throws InterruptedException {
        // The token is stored under x-auth-token for the following calls to send.
        Hawk.put("x-auth-token", ((Token) login("demo12345").get(0)).getToken());
        Init init = (Init) init(true).get(0);
        assertEquals("138****0001", init.getUser().getPhoneMask());
        assertTrue(init.get_links().getUser().getHref().endsWith("/" + init.getUser().getUserId()));
    }

    @Test
    public void wrongPasswordIsTA006() throws InterruptedException {
        List<Object> got = login("wrong-password");
        assertEquals(Arrays.asList(ErrorType.BUSINESS_ERROR, "TA006"), got.subList(0, 2));
        // The message for TA006 arrives with its ${0} placeholder unfilled.
        assertTrue(((String) got.get(2)).contains("${0}"));
    }

    @Test
    public void noTokenIsUnauthorized() throws InterruptedException {
        assertEquals(ErrorType.UNAUTHORIZE, init(true).get(0));
    }

    @Test
    public void cacheServesUntilForceRefresh() throws InterruptedException {
        Hawk.put("x-auth-token", ((Token) login("demo12345").get(0)).getToken());
        String userId = ((Init) init(true).get(0)).getUser().getUserId();
        // With the token gone, a non-forced init still returns the stored user, while a forced one
        // reaches the server and gets UNAUTHORIZE.
        Hawk.delete("x-auth-token");
        assertEquals(userId, ((Init) init(false).get(0)).getUser().getUserId());
        assertEquals(ErrorType.UNAUTHORIZE, init(true).get(0));
    }
}
