/*
 * Covers EBaaSApi against the servers from Servers.start(): init, upload, update, grant, request,
 * decrypt, delete and logout. Calls that need the user open WebActivity, a minimal subclass of
 * AbsEBaaSWebActivity. The test plays the web page by calling its ebaassdk JavaScript interface,
 * and reads the SDK's answers from the javascript: URLs the WebView loads. answer() and
 * idleUntil() turn callbacks delivered on the main looper into plain return values.
 */
package rendalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import rendalia.bean.DecryptDescribe;
import rendalia.bean.DeleteDescribe;
import rendalia.bean.EBaaSResult;
import rendalia.bean.Empower;
import rendalia.bean.GrantDescribe;
import rendalia.bean.RequestDescribe;
import rendalia.bean.UpdateDescribe;
import rendalia.bean.UploadChainResult;
import rendalia.bean.UploadDescribe;
import rendalia.bean.UserInfo;
import rendalia.util.EBaaSUtil;
import stubs.server.EBaaS;
import stubs.server.Servers;

@RunWith(RobolectricTestRunner.class)
public class EBaaSApiTest {
    private final EBaaSApi api = EBaaSApi.getInstance();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The last page opened by page(), kept so tests can check that the SDK finished it.
     */
    private WebActivity opened;

    /** The app's EbaasWebActivity is not in the build yet. */
    public static class WebActivity extends AbsEBaaSWebActivity {
        @Override
        public Uri getAndroidNAuth(File pic) {
            // Returns a plain file URI for the picture.
            return Uri.fromFile(pic);
        }
    }

    @Before
    public void start() {
        Servers.start();
        // Runs before each test.
        api.setModeRelease();
    }

    /** Idles the main looper (the SDK answers through it) until {@code done}. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Stops after 10 s of real time without failing inside the loop; the final assert then
        // reports the timeout.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static <T> T answer(Consumer<EBaaSResultCallback<T>> call) throws InterruptedException {
        List<T> box = new ArrayList<>();
        // box::add works as the callback because the callback has a single method; only the first
        // result is returned.
        call.accept(box::add);
        idleUntil(() -> !box.isEmpty());
        return box.get(0);
    }

    /** Opens the page the SDK started; returns its WebView's shadow. */
    ShadowWebView page(String url) throws InterruptedException {
        // Waits until the SDK starts a screen from host, then checks the URL it carries and that
        // the page loaded exactly that URL.
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));
        opened = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = opened.findViewById(go.ebaas.R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return shadowOf(web);
    }

    static void awaitJs(ShadowWebView web, String name) throws InterruptedException {
        // The SDK answers the page by loading a javascript: URL that calls
        // window.ebaassdk.callback with the method name as the first argument.
        idleUntil(() -> web.getLastLoadedUrl().startsWith("javascript:window.ebaassdk.callback(\"" + name + "\""));
    }

    static UploadDescribe voucher() {
        UploadDescribe up = new UploadDescribe();
        up.setDataType("voucher");
        up.setDataMap(Map.of("orderNo", "O-1", "amount", "100"));
        // orderNo is excluded, so the later request returns it as plain "O-1" while amount has to
        // be decrypted.
        up.setExcludeFields(List.of("orderNo"));
        return up;
    }

    @Test
    public void job151_initThroughPageThenChainRecordLifecycle() throws Exception {
        // An unknown token gets 401 from init and from upload alike.
        EBaaSResult refused = answer(cb -> api.init(host, "no-such-token", WebActivity.class, cb));
        assertEquals(401, refused.getCode());
        EBaaSResult<List<UploadChainResult>> unknown = answer(cb -> api.uploadChainData(host, "no-such-token", voucher(), cb));
        assertEquals(401, unknown.getCode()); // answered, no crash

        // EP0001 has no certificate yet: the page sets its password, saves it on the device and reports back
        String t1 = EBaaS.token("EP0001");
        List<EBaaSResult> inited = new ArrayList<>();
        api.init(host, t1, WebActivity.class, inited::add);
        // EP0001 has no certificate, so init opens the init page.
        ShadowWebView web = page("http://guide.chainsvc.example/#/init");
        AbsEBaaSWebActivity.SessionDataCallBack bridge = (AbsEBaaSWebActivity.SessionDataCallBack) web.getJavascriptInterface("ebaassdk");
        bridge.encroll("{\"privateKeySecret\":\"pw-1\"}");
        awaitJs(web, "encroll");
        // The SDK answered encroll with code 0.
        assertTrue(web.getLastLoadedUrl().contains("\"code\":0"));
        bridge.setEbaasInfo("password", "pw-1");
        // The page's notify completes init with its msg and finishes the page.
        bridge.ebaassdkNotify("{\"code\":0,\"msg\":\"done\"}");
        idleUntil(() -> !inited.isEmpty());
        assertEquals("done", inited.get(0).getMsg());
        assertTrue(opened.isFinishing());

        EBaaSResult<List<UploadChainResult>> uploaded = answer(cb -> api.uploadChainData(host, t1, voucher(), cb));
        // The key of the first uploaded record identifies the record in all later calls.
        String key = uploaded.getData().get(0).getChainKey();
        UpdateDescribe update = new UpdateDescribe();
        update.setChainKey(key);
        update.setDataMap(Map.of("amount", "200"));
        EBaaSResult<Boolean> updated = answer(cb -> api.updateChainData(host, t1, update, cb));
        assertTrue(updated.getData());
        Empower empower = new Empower();
        empower.setPartnerNOs(List.of("EP0002"));
        empower.setFieldEmpowerPolicy(2);
        empower.setFields(List.of("amount"));
        GrantDescribe grant = new GrantDescribe();
        grant.setChainKey(key);
        grant.setEmpowers(List.of(empower));
        // The grant response names EP0002.
        String granted = answer(cb -> api.grantData(grant, cb));
        assertTrue(granted.contains("\"EP0002\""));
        RequestDescribe request = new RequestDescribe();
        request.setChainKey(key);
        String found = answer(cb -> api.requestData(request, cb));
        JSONObject fields = new JSONObject(found).getJSONArray("data").getJSONObject(0).getJSONObject("dataMap");
        assertEquals("O-1", fields.getString("orderNo"));
        UserInfo[] user = new UserInfo[1];
        api.getUserInfo(host, t1, u -> user[0] = u);
        idleUntil(() -> user[0] != null);
        // After init the user has a bound certificate and the password the page set.
        assertTrue(user[0].isDigitalCertBound());
        assertEquals("pw-1", user[0].getPrivateKeySecret());

        // the grantee (certificate already bound, password typed each time) decrypts the amount
        EBaaSResult inited2 = answer(cb -> api.init(host, EBaaS.token("EP0002"), WebActivity.class, cb));
        assertEquals(0, inited2.getCode());
        // Init for EP0002 answers 0 without opening a page.
        assertNull(shadowOf(host).peekNextStartedActivity());
        // Sets the password that the following decrypt uses.
        api.updateUserInfo("pw-EP0002");
        DecryptDescribe decrypt = new DecryptDescribe();
        decrypt.setChainKey(key);
        decrypt.setCipherText(fields.getString("amount"));
        String plain = answer(cb -> api.decryptData(decrypt, cb));
        // The cipher text from the request decrypts to "200", the updated amount, not the uploaded
        // 100.
        assertEquals("200", new JSONObject(plain).getString("data"));

        DeleteDescribe delete = new DeleteDescribe();
        delete.setChainKey(key);
        EBaaSResult<Boolean> deleted = answer(cb -> api.deleteData(host, t1, delete, cb));
        assertTrue(deleted.getData());
        // logout clears EP0001's stored password, and requests made afterwards answer with code
        // -1.
        api.logout(host, t1);
        assertEquals("", EBaaSUtil.getEBaaSPwd("EP0001", host));
        String afterLogout = answer(cb -> api.requestData(request, cb));
        assertEquals(-1, new JSONObject(afterLogout).getInt("code"));
    }

    @Test
    public void passwordPerUseUserUploadsThroughPage() throws Exception {
        String t2 = EBaaS.token("EP0002");
        EBaaSResult inited = answer(cb -> api.init(host, t2, WebActivity.class, cb));
        assertEquals(0, inited.getCode());
        // For this user, upload opens the cochain page instead of answering directly; the callback
        // is ignored here.
        api.uploadChainData(host, t2, voucher(), r -> { });
        ShadowWebView web = page("http://guide.chainsvc.example/#/cochain");
        AbsEBaaSWebActivity.SessionDataCallBack bridge = (AbsEBaaSWebActivity.SessionDataCallBack) web.getJavascriptInterface("ebaassdk");
        // The page's calls are made one at a time, each waiting for the SDK's answer before the
        // next.
        bridge.serviceInit("");
        awaitJs(web, "serviceInit");
        bridge.checkCertPassword("pw-EP0002");
        awaitJs(web, "checkCertPassword");
        bridge.dataCochain("");
        awaitJs(web, "dataCochain");
        // The page receives the new chainKey, which starts with PF0001_voucher_.
        assertTrue(web.getLastLoadedUrl().contains("\"chainKey\":\"PF0001_voucher_"));
        // The page's notify finishes the page.
        bridge.ebaassdkNotify("{\"code\":0}");
        assertTrue(opened.isFinishing());
    }
}
