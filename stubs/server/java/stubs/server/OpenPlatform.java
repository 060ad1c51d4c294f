/*
 * Stand-in for the TTD open platform (com.mitator.frame4open's HttpConst hosts: test-api.example:29720 for
 * debug, api.example:8522 for production). Knows a few apps (appId, appKey, their Agora/iFlytek config),
 * issues access tokens against the encrypted appid header and checks them (issuer, expiry, appid header,
 * body signature) on the config and RTM token calls. Answers are HttpResult JSON, AES/CBC encrypted as the
 * client decrypts them.
 */
package stubs.server;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.apache.commons.codec.digest.DigestUtils;

public final class OpenPlatform {
    private static final String TOKEN_KEY = "YOUR_AES_KEY_16B";
    private static final String TOKEN_IV = "YOUR_AES_IV_0016";
    private static final long TOKEN_TTL_S = 7200;
    private static final String PATH = "/ttd-operational-support/";

    /** appId → its config map (the keys the SDKs read). */
    private static final Map<String, Map<String, String>> APPS = new LinkedHashMap<>();
    /** access token → {appId, expiry millis}. */
    private static final Map<String, Object[]> TOKENS = new ConcurrentHashMap<>();
    /** appId → config reads answered. */
    public static final Map<String, AtomicInteger> CONFIG_READS = new ConcurrentHashMap<>();
    /** appId:userId → RTM token issued. */
    public static final Map<String, String> RTM_TOKENS = new ConcurrentHashMap<>();
    /** Config reads still to fail with a server error (set by tests). */
    public static final AtomicInteger FAIL_CONFIG_READS = new AtomicInteger();

    private OpenPlatform() {
    }

    public static void register() {
        for (int i = 1; i <= 3; i++) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("agora_appid", DigestUtils.md5Hex("agora-" + i));
            c.put("agora_certificate", DigestUtils.md5Hex("certificate-" + i));
            c.put("syscode", "ttd-sys-" + i);
            c.put("videoservice", "http://config-service.example:8522/");
            c.put("iflyAppId", "ifly" + i);
            c.put("videoForwardKey", "app-key-" + i);
            APPS.put("ttd-app-" + i, c);
        }
        Servers.route("test-api.example", 29720, false, OpenPlatform::handle);
        Servers.route("api.example", 8522, false, OpenPlatform::handle);
    }

    /** Lets every token issued so far run out. */
    public static void expireTokens() {
        TOKENS.values().forEach(t -> t[1] = 0L);
    }

    public static String appKey(String appId) {
        return APPS.get(appId).get("videoForwardKey");
    }

    private static Reply handle(Request r) throws Exception {
        if (!r.method.equals("POST") || !r.path.startsWith(PATH)) {
            return null;
        }
        String path = r.path.substring(PATH.length());
        if (path.equals("oauth/token")) {
            String appId = decryptOrNull(TOKEN_KEY, TOKEN_IV, r.header("appid"));
            Map<String, Object> bean = null;
            if (appId != null && APPS.containsKey(appId)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(token, new Object[]{appId, System.currentTimeMillis() + TOKEN_TTL_S * 1000});
                bean = Map.of("access_token", token, "expires_in", TOKEN_TTL_S);
            }
            return Reply.text("application/json;charset=UTF-8",
                    encrypt(TOKEN_KEY, TOKEN_IV, result(bean == null ? 1010 : 0, bean == null ? "appid 未注册" : "", bean)));
        }
        String token = r.header("accesstoken");
        if (token == null) {
            return Reply.json(Map.of("code", 1003, "msg", "缺少 token"));
        }
        Object[] issued = TOKENS.get(token);
        String appId = decryptOrNull(token, token, r.header("appid"));
        if (appId == null) {
            return Reply.json(Map.of("code", 1003, "msg", "appid 请求头错误"));
        }
        String answer;
        if (issued == null || (Long) issued[1] < System.currentTimeMillis() || !appId.equals(issued[0])) {
            answer = result(1003, "token 无效或已过期", null);
        } else {
            String body = decryptOrNull(token, appId, r.form().get("body"));
            Map<String, String> app = APPS.get(appId);
            if (body == null || !DigestUtils.md5Hex(body).equals(r.header("cm"))) {
                answer = result(1002, "签名错误", null);
            } else if (path.equals("agora/config/read")) {
                CONFIG_READS.computeIfAbsent(appId, k -> new AtomicInteger()).incrementAndGet();
                answer = FAIL_CONFIG_READS.getAndUpdate(n -> Math.max(0, n - 1)) > 0
                        ? result(999, "配置服务繁忙", null) : result(0, "", app);
            } else if (path.equals("agora/getRtmToken")) {
                JsonObject p = Reply.GSON.fromJson(body, JsonObject.class);
                String userId = p.has("userId") ? p.get("userId").getAsString() : "";
                if (userId.isEmpty() || !p.has("sysCode") || !app.get("syscode").equals(p.get("sysCode").getAsString())) {
                    answer = result(1002, "sysCode 或 userId 错误", null);
                } else {
                    long expiry = System.currentTimeMillis() / 1000 + 86400;
                    String rtm = DigestUtils.md5Hex(app.get("agora_appid") + app.get("agora_certificate") + userId + expiry)
                            + expiry;
                    RTM_TOKENS.put(appId + ":" + userId, rtm);
                    answer = result(0, "", Map.of("rtmToken", rtm));
                }
            } else {
                return null;
            }
        }
        return Reply.text("application/json;charset=UTF-8", encrypt(token, appId, answer));
    }

    private static String result(int code, String msg, Object bean) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", bean == null ? null : Map.of("bean", bean));
        return Reply.GSON.toJson(m);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
        return c;
    }

    private static String encrypt(String key, String iv, String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decryptOrNull(String key, String iv, String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
