/*
 * Stand-in for the app's backend (api.app-portal.example, https on port 443: ApiService's paths under Url.BASE_URL).
 * In memory: the accounts (phone, password, failed logins), the SMS codes it sent (by redisKey + phone) and the
 * x-auth-tokens it handed out. Answers: HttpResult {resultCode, resultMsg, content} for api/..., HAL (_embedded,
 * _links, page) for ress/..., business errors as HTTP 400 whose body carries resultCode + resultMsg, 401 for a
 * call without a valid token. Settings, the demo accounts and catalog data come from backend.json.
 * One method per call: add a line to register() and a method below.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.commons.codec.digest.DigestUtils;

public final class Backend {
    static final String HOST = "api.app-portal.example";
    static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            Backend.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8), JsonObject.class);
    private static final Map<String, Call> CALLS = new LinkedHashMap<>();
    private static final Set<String> OPEN = new HashSet<>();
    /** phone → account, token → account, redisKey + phone → the SMS code sent. */
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(10000);
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Wrong passwords in a row that lock the account until the password is reset. */
    static final int MAX_FAILURES = 5;
    static final String LOCKED = "密码错误次数过多，账户已锁定，请找回密码";

    static final class Account {
        final long id = IDS.incrementAndGet();
        String phone;
        final String registerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String passwordHash;
        int failures;

        Account(String phone, String password) {
            this.phone = phone;
            this.passwordHash = DigestUtils.sha256Hex(password);
        }
    }

    /** A call's request, the account of its token (null on an open call without one), its path's {variables}. */
    static final class In {
        final Request r;
        final Account me;
        final Map<String, String> vars;

        In(Request r, Account me, Map<String, String> vars) {
            this.r = r;
            this.me = me;
            this.vars = vars;
        }

        String q(String name) {
            return r.query.getOrDefault(name, "");
        }

        String body(String name) {
            JsonObject o = r.json();
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
        }
    }

    interface Call {
        Reply answer(In in) throws Exception;
    }

    /** A business error: HTTP 400 with resultCode + resultMsg. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Backend() {
    }

    public static void register() {
        DATA.getAsJsonArray("accounts").forEach(a -> account(a.getAsJsonObject().get("phone").getAsString(),
                a.getAsJsonObject().get("password").getAsString()));
        on("POST", "/login", true, Backend::login);
        on("GET", "/api/send", true, Backend::send);
        on("POST", "/api/register", true, Backend::signUp);
        on("POST", "/api/forgetPwd", true, Backend::forgetPwd);
        on("GET", "/api/options", true, Backend::options);
        on("POST", "/api/init", false, Backend::init);
        on("GET", "/config/{name}", true, Backend::config);
        BackendAccount.register();
        BackendHome.register();
        BackendFunds.register();
        BackendAssets.register();
        BackendInvestor.register();
        BackendMine.register();
        BackendOrders.register();
        Servers.route(HOST, 443, true, Backend::handle);
    }

    /** The SMS code last sent for redisKey + phone, as the phone shows it. */
    public static String smsCode(String redisKey, String phone) {
        return CODES.get(redisKey + phone);
    }

    // ---- frame

    /** Routes {@code verb path}; {name} segments of the path match any one segment. */
    static void on(String verb, String path, boolean open, Call call) {
        String same = (verb + " " + path).replaceAll("\\{[^/]*}", "{}");
        for (String route : CALLS.keySet()) {
            if (route.replaceAll("\\{[^/]*}", "{}").equals(same)) {
                throw new IllegalStateException("one call, two stand-ins: " + route);
            }
        }
        CALLS.put(verb + " " + path, call);
        if (open) {
            OPEN.add(verb + " " + path);
        }
    }

    /** Whether another area already answers {@code verb path}. */
    static boolean routed(String verb, String path) {
        return CALLS.containsKey(verb + " " + path);
    }

    private static Reply handle(Request r) throws Exception {
        for (Map.Entry<String, Call> route : CALLS.entrySet()) {
            Map<String, String> vars = match(route.getKey(), r.method + " " + r.path);
            if (vars == null) {
                continue;
            }
            Account me = TOKENS.get(String.valueOf(r.header("x-auth-token")));
            if (me == null && !OPEN.contains(route.getKey())) {
                return Reply.json(401, result("401", "Unauthorized", null));
            }
            try {
                return route.getValue().answer(new In(r, me, vars));
            } catch (Fail f) {
                return Reply.json(400, result(f.code, f.getMessage(), null));
            }
        }
        return null;
    }

    private static Map<String, String> match(String pattern, String actual) {
        String[] p = pattern.split("/");
        String[] a = actual.split("/");
        if (p.length != a.length) {
            return null;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{")) {
                vars.put(p[i].substring(1, p[i].length() - 1), a[i]);
            } else if (!p[i].equals(a[i])) {
                return null;
            }
        }
        return vars;
    }

    static Map<String, Object> result(String code, String message, Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("resultMsg", message);
        m.put("content", content);
        return m;
    }

    /** An HttpResult answer. */
    static Reply ok(Object content) {
        return Reply.json(result("0000", "成功", content));
    }

    static void check(boolean condition, String code, String message) {
        if (!condition) {
            throw new Fail(code, message);
        }
    }

    static Map<String, Object> link(String href) {
        return Map.of("href", href);
    }

    /** A HAL resource: its fields with _links.self. */
    static Map<String, Object> hal(Map<String, Object> fields, String self) {
        Map<String, Object> m = new LinkedHashMap<>(fields);
        m.put("_links", Map.of("self", link("https://" + HOST + self)));
        return m;
    }

    /** A HAL collection: page {@code page} (from 0) of {@code items} under _embedded.{rel}. */
    static Map<String, Object> halPage(String rel, List<?> items, int page, int size, String self) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_embedded", Map.of(rel, items.subList(Math.min(page * size, items.size()), Math.min((page + 1) * size, items.size()))));
        m.put("_links", Map.of("self", link("https://" + HOST + self)));
        m.put("page", Map.of("size", size, "totalElements", items.size(),
                "totalPages", (items.size() + size - 1) / size, "number", page));
        return m;
    }

    // ---- accounts

    static Account account(String phone, String password) {
        Account a = new Account(phone, password);
        ACCOUNTS.put(phone, a);
        return a;
    }

    static void checkPhone(String phone) {
        check(phone.matches("1[3-9]\\d{9}"), "TA004", "手机号格式不正确");
    }

    static void checkPassword(String password) {
        check(password.length() >= 8 && password.length() <= 20, "TA004", "密码须为8-20位");
    }

    /** Takes the code sent for redisKey + phone: good for one use. */
    static void checkCode(String redisKey, String phone, String code) {
        check(!code.isEmpty() && code.equals(CODES.get(redisKey + phone)), "TA003", "验证码错误或已失效");
        CODES.remove(redisKey + phone);
    }

    static Reply token(Account a) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, a);
        return ok(Map.of("token", token));
    }

    /** The user as init and ress/users show it. */
    static Map<String, Object> user(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", String.valueOf(a.id));
        m.put("operatorId", a.id);
        m.put("customerId", a.id);
        m.put("nickname", "用户" + a.phone.substring(7));
        m.put("phoneMask", a.phone.substring(0, 3) + "****" + a.phone.substring(7));
        m.put("phoneCipher", DigestUtils.md5Hex(a.phone));
        m.put("phonePlain", a.phone);
        m.put("registerTime", a.registerTime);
        BackendFunds.user(a, m);
        m.putAll(BackendMine.user(a));
        BackendInvestor.user(a, m);
        return m;
    }

    // ---- calls

    private static Reply login(In in) {
        Account a = ACCOUNTS.get(in.body("username"));
        check(a != null, "TA002", "该手机号未注册");
        check(a.failures < MAX_FAILURES, "TA005", LOCKED);
        if (!a.passwordHash.equals(DigestUtils.sha256Hex(in.body("password")))) {
            check(++a.failures < MAX_FAILURES, "TA005", LOCKED);
            throw new Fail("TA006", "密码错误，您还有${0}次机会");
        }
        a.failures = 0;
        return token(a);
    }

    /** redisKey names the flow (register_, forgetPwd_, modifyPhone_, ...); without phoneNum, the user's own phone. */
    private static Reply send(In in) {
        String key = in.q("redisKey");
        String phone = in.q("phoneNum").isEmpty() || in.q("phoneNum").equals("null")
                ? (in.me == null ? "" : in.me.phone) : in.q("phoneNum");
        checkPhone(phone);
        // without a token, or when the app sends one, the image captcha's key and code must match
        check(in.me != null && in.q("key").isEmpty() || ImageCaptcha.take(in.q("key"), in.q("verifyCode")), "TA007", "图形验证码错误");
        check(!key.equals("modifyPhone_") || !ACCOUNTS.containsKey(phone), "TA001", "该手机号已注册");
        check(!key.equals("register_") || !ACCOUNTS.containsKey(phone), "TA001", "该手机号已注册");
        check(!key.equals("forgetPwd_") || ACCOUNTS.containsKey(phone), "TA002", "该手机号未注册");
        CODES.put(key + phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return ok(in.q("isVoice").equals("true") ? "语音验证码已发送" : "验证码已发送");
    }

    private static Reply signUp(In in) {
        String phone = in.body("username");
        checkPhone(phone);
        check(!ACCOUNTS.containsKey(phone), "TA001", "该手机号已注册");
        checkPassword(in.body("password"));
        checkCode("register_", phone, in.body("verifyCode"));
        return token(account(phone, in.body("password")));
    }

    private static Reply forgetPwd(In in) {
        Account a = ACCOUNTS.get(in.body("username"));
        check(a != null, "TA002", "该手机号未注册");
        checkPassword(in.body("newPassword"));
        checkCode("forgetPwd_", a.phone, in.body("verifyCode"));
        a.passwordHash = DigestUtils.sha256Hex(in.body("newPassword"));
        a.failures = 0;
        return ok("密码重置成功");
    }

    private static Reply options(In in) {
        return ok(DATA.get("options"));
    }

    private static Reply init(In in) {
        Map<String, Object> m = new Gson().fromJson(DATA.get("init"), Map.class);
        m.put("user", BackendAccount.user(in.me));
        ((Map<String, Object>) m.get("user")).put("proInvestorOption", BackendOrders.PRO_OPTIONS.get(in.me.id));
        m.put("_links", Map.of("user", link("/ress/users/" + in.me.id), "homeProjects", link("/api/homeProjects")));
        return ok(m);
    }

    /** The lists the options name by URL (splash ads, bottom tabs, pop-ups): plain JSON, no HttpResult. */
    private static Reply config(In in) {
        return DATA.has(in.vars.get("name")) ? Reply.json(DATA.get(in.vars.get("name"))) : null;
    }
}
