/*
 * Part of the backend stand-in (see Backend): the account area. Identifier codes (the customers of
 * backend-account.json, matched by code, confirmed by the full name), login password change, the bound
 * phone's two-step change, behaviour points (api/userBehavior), comments such as the close-account request
 * (ress/comments) and the user record's flags (PATCH ress/users/{id}). State per account id, in memory.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.codec.digest.DigestUtils;

public final class BackendAccount {
    private static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            BackendAccount.class.getResourceAsStream("/backend-account.json"), StandardCharsets.UTF_8), JsonObject.class);
    /** account id → the customer it matched (code step) and confirmed (name step). */
    private static final Map<Long, JsonObject> MATCHED = new ConcurrentHashMap<>();
    private static final Map<Long, JsonObject> IDENTIFIED = new ConcurrentHashMap<>();
    /** Accounts whose current phone passed its code (first step of a phone change). */
    private static final Set<Long> PHONE_CHECKED = ConcurrentHashMap.newKeySet();
    /** Demo accounts that have confirmed the investor letter (new registrations have not). */
    private static final Set<Long> CONFIRMED = ConcurrentHashMap.newKeySet();
    /** account id → behaviour points, comments, fields set on its user record. */
    static final Map<Long, List<JsonObject>> POINTS = new ConcurrentHashMap<>();
    static final Map<Long, List<JsonObject>> COMMENTS = new ConcurrentHashMap<>();
    static final Map<Long, Map<String, Object>> USER_FIELDS = new ConcurrentHashMap<>();

    private BackendAccount() {
    }

    static void register() {
        Backend.ACCOUNTS.values().forEach(a -> CONFIRMED.add(a.id));
        DATA.getAsJsonArray("accounts").forEach(e -> {
            JsonObject o = e.getAsJsonObject();
            Backend.Account a = Backend.account(o.get("phone").getAsString(), o.get("password").getAsString());
            if (!o.has("investConfirmed") || o.get("investConfirmed").getAsBoolean()) {
                CONFIRMED.add(a.id);
            }
        });
        Backend.on("GET", "/api/findIdentifierByPhone", false, BackendAccount::findIdentifier);
        Backend.on("POST", "/api/matchIdentifierCode", false, BackendAccount::matchIdentifier);
        Backend.on("POST", "/api/identify", false, BackendAccount::identify);
        Backend.on("POST", "/api/changePassword", false, BackendAccount::changePassword);
        Backend.on("POST", "/api/beforeModifyPhone", false, BackendAccount::beforeModifyPhone);
        Backend.on("POST", "/api/modifyPhone", false, BackendAccount::modifyPhone);
        Backend.on("POST", "/api/userBehavior", false, BackendAccount::point);
        Backend.on("POST", "/ress/comments", false, BackendAccount::comment);
        Backend.on("PATCH", "/ress/users/{id}", false, BackendAccount::patchUser);
    }

    /** What the stand-in stored for the account of {@code phone}: its points, comments, user fields. */
    public static List<JsonObject> points(String phone) {
        return POINTS.getOrDefault(Backend.ACCOUNTS.get(phone).id, List.of());
    }

    public static List<JsonObject> comments(String phone) {
        return COMMENTS.getOrDefault(Backend.ACCOUNTS.get(phone).id, List.of());
    }

    public static Map<String, Object> userFields(String phone) {
        return USER_FIELDS.getOrDefault(Backend.ACCOUNTS.get(phone).id, Map.of());
    }

    /** The identifier code of the customer with this phone, "" if none or already used. */
    public static String identifierCode(String phone) {
        for (JsonElement c : DATA.getAsJsonArray("customers")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("phone").getAsString().equals(phone) && !IDENTIFIED.containsValue(o)) {
                return o.get("identifierCode").getAsString();
            }
        }
        return "";
    }

    /** The user as init shows it, with what the account area keeps for it. */
    static Map<String, Object> user(Backend.Account a) {
        Map<String, Object> m = Backend.user(a);
        m.put("investConfirmed", CONFIRMED.contains(a.id));
        JsonObject c = IDENTIFIED.get(a.id);
        if (c != null) {
            m.put("customerId", c.get("customerId").getAsLong());
            m.put("name", c.get("name").getAsString());
        }
        m.putAll(USER_FIELDS.getOrDefault(a.id, Map.of()));
        return m;
    }

    private static Reply findIdentifier(Backend.In in) {
        return Backend.ok(identifierCode(in.me.phone));
    }

    private static Reply matchIdentifier(Backend.In in) {
        String code = in.body("identifierCode");
        for (JsonElement c : DATA.getAsJsonArray("customers")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("identifierCode").getAsString().equals(code)) {
                Backend.check(!IDENTIFIED.containsValue(o), "TI002", "该标识码已被使用");
                MATCHED.put(in.me.id, o);
                String name = o.get("name").getAsString();
                String masked = name.charAt(0) + "***".substring(0, Math.min(3, name.length() - 1)) + name.substring(Math.min(4, name.length()));
                return Backend.ok(Map.of("customerId", o.get("customerId").getAsString(), "customerName", masked));
            }
        }
        throw new Backend.Fail("TI001", "标识码不存在，请核对后重新输入");
    }

    private static Reply identify(Backend.In in) {
        JsonObject c = MATCHED.get(in.me.id);
        Backend.check(c != null && c.get("customerId").getAsString().equals(in.body("customerId")), "TI003", "请先输入标识码");
        Backend.check(c.get("name").getAsString().equals(in.body("customerName")), "TI004", "姓名不正确");
        IDENTIFIED.put(in.me.id, c);
        MATCHED.remove(in.me.id);
        return Backend.ok(user(in.me));
    }

    private static Reply changePassword(Backend.In in) {
        Backend.check(in.me.passwordHash.equals(DigestUtils.sha256Hex(in.body("oldPassword"))), "TA006", "原密码错误");
        Backend.checkPassword(in.body("newPassword"));
        in.me.passwordHash = DigestUtils.sha256Hex(in.body("newPassword"));
        return newToken(in.me);
    }

    private static Reply beforeModifyPhone(Backend.In in) {
        Backend.checkCode("beforeModifyPhone_", in.me.phone, in.body("verifyCode"));
        PHONE_CHECKED.add(in.me.id);
        return Backend.ok("验证成功");
    }

    private static Reply modifyPhone(Backend.In in) {
        String phone = in.body("phoneNum");
        Backend.check(PHONE_CHECKED.contains(in.me.id), "TA008", "请先验证原手机号");
        Backend.checkPhone(phone);
        Backend.check(!Backend.ACCOUNTS.containsKey(phone), "TA001", "该手机号已注册");
        Backend.checkCode("modifyPhone_", phone, in.body("verifyCode"));
        PHONE_CHECKED.remove(in.me.id);
        Backend.ACCOUNTS.remove(in.me.phone);
        in.me.phone = phone;
        Backend.ACCOUNTS.put(phone, in.me);
        return Backend.token(in.me);
    }

    /** The account's earlier tokens stop working: the one returned replaces them. */
    private static Reply newToken(Backend.Account a) {
        Backend.TOKENS.values().removeIf(t -> t == a);
        return Backend.token(a);
    }

    private static Reply point(Backend.In in) {
        JsonObject p = in.r.json();
        Backend.check(p.has("code"), "TB001", "code missing");
        POINTS.computeIfAbsent(in.me.id, k -> new ArrayList<>()).add(p);
        return Backend.ok("");
    }

    /** A close-account request (type 18); feedback and complaints are the mine area's. */
    private static Reply comment(Backend.In in) {
        JsonObject c = in.r.json();
        if (!c.has("type") || c.get("type").getAsInt() != 18) {
            return BackendMine.comment(in);
        }
        Backend.check(c.has("type") && c.has("title"), "TC001", "type and title required");
        List<JsonObject> list = COMMENTS.computeIfAbsent(in.me.id, k -> new ArrayList<>());
        list.add(c);
        Map<String, Object> m = new Gson().fromJson(c, Map.class);
        return Reply.json(201, Backend.hal(m, "/ress/comments/" + in.me.id + "-" + list.size()));
    }

    /** Flags such as investConfirmed; nickname and avatar are the mine area's, a risk assessment is scored by the investor area. */
    private static Reply patchUser(Backend.In in) {
        if (in.r.json().has("nickname") || in.r.json().has("avatar")) {
            return BackendMine.changeUser(in);
        }
        if (!in.vars.get("id").equals(String.valueOf(in.me.id))) {
            return Reply.status(403, "Forbidden");
        }
        if (in.r.json().has("riskAssess")) {
            BackendInvestor.riskAssess(in.me, in.r.json().getAsJsonObject("riskAssess"));
        }
        USER_FIELDS.computeIfAbsent(in.me.id, k -> new LinkedHashMap<>()).putAll(new Gson().fromJson(in.r.json(), Map.class));
        return Reply.json(Backend.hal(user(in.me), "/ress/users/" + in.me.id));
    }
}
