/*
 * Tests OpenEngine against servers started before each test: init from manifest metadata or from
 * arguments, the token, config reads with retry, caching and errors, and RTM tokens. Requests
 * answer through RequestListener callbacks that pass through the main looper. For that reason
 * call() gives the request an Answer, then idles the looper between 20 ms waits until the latch
 * opens or the time limit passes. Each test inits with its own app id, and the servers keep config
 * read counts per app id.
 */
package com.mitator.frame4open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.http.base.RequestListener;
import com.mitator.frame4open.http.bean.RtmToken;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.OpenPlatform;
import stubs.server.Servers;

@RunWith(RobolectricTestRunner.class)
public class OpenEngineTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final OpenEngine engine = OpenEngine.getInstance();

    /** One listener answer, awaited while the main looper runs (the answers hop through it). */
    static class Answer extends RequestListener<Object> {
        /**
         * Either callback counts the latch down, so success and error both end the wait. On the
         * path not taken, value stays null and code stays 0.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Object value;
        int code;

        @Override
        public void onSuccess(Object o) {
            value = o;
            done.countDown();
        }

        @Override
        public void onError(int c, String error) {
            code = c;
            done.countDown();
        }
    }

    /**
     * The raw RequestListener type lets method references such as engine::getConfig fit the
     * Consumer.
     */
    static Answer call(Consumer<RequestListener> request, int seconds) throws InterruptedException {
        Answer a = new Answer();
        request.accept(a);
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The await runs first, so an answer that needs no looper still ends the loop. A 10-second
        // limit waits at most about that long, plus one idle.
        while (!a.done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the message "answered" if the limit passed with no callback.
        assertEquals("answered", 0, a.done.getCount());
        return a;
    }

    @Before
    public void start() {
        Servers.start();
    }

    @Test
    public void job150_initTokenConfigAndRtmToken() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("ttd_appid", "ttd-app-1");
        meta.putBoolean("ttd_isdebug", true);
        // Writes metadata into the package info, so init(ctx) reads the app id and debug flag from
        // there.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
        assertTrue(engine.init(ctx));
        assertEquals(32, engine.getToken().getData().getBean().getAccess_token().length());

        Map<?, ?> config = (Map<?, ?>) call(engine::getConfig, 10).value;
        assertEquals("ttd-sys-1", config.get("syscode"));
        // The map passed to the listener equals the one getConfigMap keeps.
        assertEquals(config, engine.getConfigMap());
        // init also sets the static APPKEY to the key the server derives for this app id.
        assertEquals(OpenPlatform.appKey("ttd-app-1"), HttpConst.APPKEY);

        RtmToken rtm = (RtmToken) call(l -> engine.getRtmToken("ttd-sys-1", "u1_room1", l), 10).value;
        assertEquals(OpenPlatform.RTM_TOKENS.get("ttd-app-1:u1_room1"), rtm.getRtmToken());
    }

    @Test
    public void failedConfigReadIsRetried() throws Exception {
        engine.init(ctx, "ttd-app-2", true);
        // The first config read fails. The 30-second limit leaves room for the retry, and the
        // count of 2 means one failed read plus one successful read.
        OpenPlatform.FAIL_CONFIG_READS.set(1);
        Map<?, ?> config = (Map<?, ?>) call(engine::getConfig, 30).value;
        assertEquals("ttd-sys-2", config.get("syscode"));
        assertEquals(2, OpenPlatform.CONFIG_READS.get("ttd-app-2").get());
    }

    @Test
    public void cachedConfigIsServed() throws Exception {
        engine.init(ctx, "ttd-app-3", true);
        Object first = call(engine::getConfig, 10).value;
        Answer again = new Answer();
        engine.getConfig(again);
        // The count is 0 right after the call, with no looper idle, so a cached config is answered
        // synchronously and the read count stays at 1.
        assertEquals(0, again.done.getCount());
        assertEquals(first, again.value);
        assertEquals(1, OpenPlatform.CONFIG_READS.get("ttd-app-3").get());
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        engine.init(ctx, "ttd-app-1", true);
        // The token is fetched, then expired on the server, so the RTM request must refresh it to
        // succeed.
        engine.getToken();
        OpenPlatform.expireTokens();
        RtmToken rtm = (RtmToken) call(l -> engine.getRtmToken("ttd-sys-1", "u2_room2", l), 10).value;
        assertEquals(OpenPlatform.RTM_TOKENS.get("ttd-app-1:u2_room2"), rtm.getRtmToken());
    }

    @Test
    public void serverErrorReachesListener() throws Exception {
        engine.init(ctx, "ttd-app-unknown", true);
        // An unknown app id gets error 1010, and no config is kept.
        assertEquals(1010, call(engine::getConfig, 10).code);
        assertNull(engine.getConfigMap());
    }
}
