/*
 * Stand-in for the backend's "mine" calls (api.app-portal.example, through Backend's frame): events and
 * enrolments, messages, nickname and avatar, the password check, favourites, comments, planners.
 * Per account in memory: enrolments, messages (seeded from the data file, read or not), profile changes,
 * favourites, comments, the bound or recommended planner, the J-Store authorization (email, signed form), the last J-Club
 * applications (PKH; member). Catalog data (themes, event types, events, message types, first messages, planners, the
 * least investment amount each J-Club application needs) comes from backend-mine.json; favourites are the home catalogue's products.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.codec.digest.DigestUtils;

public final class BackendMine {
    private static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            BackendMine.class.getResourceAsStream("/backend-mine.json"), StandardCharsets.UTF_8), JsonObject.class);
    /** Account id → eventId → enrolment {status, qrCode}. */
    static final Map<Long, Map<String, Map<String, Object>>> ENROLMENTS = new ConcurrentHashMap<>();
    /** Account id → messages, newest first; each {type, title, content, createTime, read}. */
    static final Map<Long, List<Map<String, Object>>> MESSAGES = new ConcurrentHashMap<>();
    /** Account id → the user fields changed here (nickname, avatar, planner). */
    static final Map<Long, Map<String, Object>> PROFILES = new ConcurrentHashMap<>();
    /** Account id → projectId → favourite. */
    static final Map<Long, Map<Long, Map<String, Object>>> FAVORS = new ConcurrentHashMap<>();
    /** Account id → J-Store authorization: the email the form went to, then the signed form's size. */
    static final Map<Long, Map<String, Object>> STORE_AUTH = new ConcurrentHashMap<>();
    /** Account id → its last J-Club PKH / member application, with status 审核中 or 已拒绝 (and refuseReason). */
    static final Map<Long, JsonObject> PKH = new ConcurrentHashMap<>();
    static final Map<Long, JsonObject> MEMBER = new ConcurrentHashMap<>();
    /** Account id → comments sent (suggestions, complaints). */
    static final Map<Long, List<Map<String, Object>>> COMMENTS = new ConcurrentHashMap<>();

    private BackendMine() {
    }

    static void register() {
        Backend.on("POST", "/api/checkPassword", false, BackendMine::checkPassword);
        Backend.on("GET", "/api/deliversCount", false, BackendMine::messageCount);
        Backend.on("POST", "/api/delivers", false, BackendMine::messages);
        Backend.on("GET", "/api/readMsg", false, BackendMine::readMessages);
        Backend.on("POST", "/api/event", false, BackendMine::event);
        Backend.on("GET", "/api/favor", false, BackendMine::favors);
        Backend.on("POST", "/api/favor", false, BackendMine::addFavor);
        Backend.on("DELETE", "/api/favor/{projectId}", false, BackendMine::removeFavor);
        Backend.on("GET", "/api/bindPlanner", false, BackendMine::findPlanner);
        Backend.on("POST", "/api/bindPlanner", false, BackendMine::bindPlanner);
        Backend.on("GET", "/ress/users/{id}/planner", false, BackendMine::planner);
        Backend.on("POST", "/api/advisePlanner", false, BackendMine::recommendPlanner);
        Backend.on("POST", "/api/bluePoint/sendBluePointStoreEmail", false, BackendMine::storeEmail);
        Backend.on("POST", "/api/bluePoint/uploadBluePointStoreAuthorization", false, BackendMine::storeAuthorization);
        Backend.on("GET", "/api/currentRefusePKHApply", false, in -> Backend.ok(refused(PKH.get(in.me.id))));
        Backend.on("POST", "/api/submitPKHApply", false, BackendMine::pkhApply);
        // the member form opens on the refused application, else on an empty one
        Backend.on("GET", "/api/currentRefuseJClubMemberApply", false, in -> Backend.ok(
                refused(MEMBER.get(in.me.id)) == null ? Map.of() : MEMBER.get(in.me.id)));
        Backend.on("POST", "/api/submitJClubMemberApply", false, BackendMine::memberApply);
        // The profile centre's chain, for an account with no audit and no tax residency yet, where no other area answers
        if (!Backend.routed("GET", "/api/findFirstAttachmentsAudit")) {
            Backend.on("GET", "/api/findFirstAttachmentsAudit", false, in -> Backend.ok(null));
        }
        if (!Backend.routed("GET", "/ress/fiscalResidents")) {
            Backend.on("GET", "/ress/fiscalResidents", false, in -> Reply.json(Backend.halPage("fiscalResidents", List.of(), 0, 20, "/ress/fiscalResidents")));
        }
    }

    /** The user fields changed here, laid over Backend.user. */
    static Map<String, Object> user(Backend.Account a) {
        return PROFILES.getOrDefault(a.id, Map.of());
    }

    private static Map<String, Object> profile(Backend.In in) {
        return PROFILES.computeIfAbsent(in.me.id, id -> new ConcurrentHashMap<>());
    }

    private static Map<String, Object> params(Backend.In in) {
        JsonElement p = in.r.json().get("params");
        return p == null || p.isJsonNull() ? Map.of() : new Gson().fromJson(p, Map.class);
    }

    /** Items {@code pageNum} (from 1) of {@code pageSize}, as {total, list}. */
    private static Map<String, Object> page(List<?> items, Map<String, Object> params) {
        int size = ((Number) params.getOrDefault("pageSize", 10d)).intValue();
        int from = (((Number) params.getOrDefault("pageNum", 1d)).intValue() - 1) * size;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", items.size());
        m.put("list", items.subList(Math.min(Math.max(from, 0), items.size()), Math.min(Math.max(from, 0) + size, items.size())));
        return m;
    }

    private static List<Map<String, Object>> list(String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        DATA.getAsJsonArray(name).forEach(e -> out.add(new Gson().fromJson(e, LinkedHashMap.class)));
        return out;
    }

    // ---- password, profile

    /** As login: a wrong password uses up one of the tries, the last one locks the account. */
    private static Reply checkPassword(Backend.In in) {
        Backend.Account a = in.me;
        Backend.check(a.failures < Backend.MAX_FAILURES, "TA005", Backend.LOCKED);
        if (!a.passwordHash.equals(DigestUtils.sha256Hex(in.body("password")))) {
            Backend.check(++a.failures < Backend.MAX_FAILURES, "TA005", Backend.LOCKED);
            throw new Backend.Fail("TA006", "密码错误，您还有${0}次机会");
        }
        a.failures = 0;
        return Backend.ok("密码验证成功");
    }

    static Reply changeUser(Backend.In in) {
        Backend.check(in.vars.get("id").equals(String.valueOf(in.me.id)), "TU001", "无权修改该用户");
        JsonObject body = in.r.json();
        if (body.has("nickname")) {
            String nickname = body.get("nickname").getAsString().trim();
            Backend.check(!nickname.isEmpty() && nickname.length() <= 20, "TU002", "昵称须为1-20个字符");
            profile(in).put("nickname", nickname);
        }
        if (body.has("avatar")) {
            profile(in).put("avatar", body.get("avatar").getAsString());
        }
        return Reply.json(Backend.hal(Backend.user(in.me), "/ress/users/" + in.me.id));
    }

    // ---- messages

    private static List<Map<String, Object>> inbox(Backend.Account a) {
        return MESSAGES.computeIfAbsent(a.id, id -> {
            List<Map<String, Object>> m = new ArrayList<>(list("messages"));
            m.forEach(x -> x.put("read", false));
            m.sort((x, y) -> String.valueOf(y.get("createTime")).compareTo(String.valueOf(x.get("createTime"))));
            return java.util.Collections.synchronizedList(m);
        });
    }

    private static Reply messageCount(Backend.In in) {
        return Backend.ok(inbox(in.me).stream().filter(m -> !(Boolean) m.get("read")).count());
    }

    /** Marks every message read; true when there were unread ones. */
    private static Reply readMessages(Backend.In in) {
        boolean any = inbox(in.me).stream().anyMatch(m -> !(Boolean) m.get("read"));
        inbox(in.me).forEach(m -> m.put("read", true));
        return Backend.ok(any);
    }

    /** Type 0 = every type; pages from 1. */
    private static Reply messages(Backend.In in) {
        JsonObject b = in.r.json();
        int type = b.has("type") ? b.get("type").getAsInt() : 0;
        List<Map<String, Object>> found = new ArrayList<>();
        inbox(in.me).forEach(m -> {
            if (type == 0 || ((Number) m.get("type")).intValue() == type) {
                found.add(m);
            }
        });
        Map<String, Object> params = Map.of("pageNum", b.has("page") ? b.get("page").getAsInt() : 1,
                "pageSize", b.has("size") ? b.get("size").getAsInt() : 10);
        Map<String, Object> m = page(found, params);
        m.put("messageTypes", DATA.get("messageTypes"));
        return Backend.ok(m);
    }

    // ---- events

    private static Reply event(Backend.In in) {
        Map<String, Object> p = params(in);
        Map<String, Map<String, Object>> mine = ENROLMENTS.computeIfAbsent(in.me.id, id -> new ConcurrentHashMap<>());
        List<Map<String, Object>> events = list("events");
        List<Map<String, Object>> out = new ArrayList<>();
        switch (in.body("method")) {
            case "themeInfoList":
                return Backend.ok(DATA.get("themes"));
            case "appEventList":
                return Backend.ok(DATA.get("eventTypes"));
            case "subThemeInfoList":
                events.stream().filter(e -> e.get("themeInfoId").equals(p.get("themeInfoId"))).forEach(out::add);
                return Backend.ok(page(out, p));
            case "subEventList":
                List<?> types = (List<?>) p.getOrDefault("eventTypes", List.of());
                for (Map<String, Object> e : events) {
                    if (types.contains(e.get("eventType"))) {
                        e.put("enrolled", mine.containsKey(e.get("eventId")));
                        out.add(e);
                    }
                }
                return Backend.ok(page(out, p));
            case "enrollList":
                for (Map<String, Object> e : events) {
                    Map<String, Object> en = mine.get(e.get("eventId"));
                    if (en != null) {
                        Map<String, Object> m = new LinkedHashMap<>(en);
                        m.put("eventId", e.get("eventId"));
                        m.put("name", e.get("name"));
                        m.put("eventStatus", e.get("eventStatus"));
                        out.add(m);
                    }
                }
                return Backend.ok(page(out, p));
            case "enroll":
                return enroll(in, p, mine, events);
            default:
                throw new Backend.Fail("EV000", "未知的活动请求");
        }
    }

    /** Open events only, once each; events under audit start pending (30), the others pass (10) with a ticket. */
    private static Reply enroll(Backend.In in, Map<String, Object> p, Map<String, Map<String, Object>> mine,
                                List<Map<String, Object>> events) {
        Map<String, Object> e = events.stream().filter(x -> x.get("eventId").equals(p.get("eventId")))
                .findFirst().orElseThrow(() -> new Backend.Fail("EV001", "活动不存在"));
        Backend.check(((Number) e.get("enrolledStatus")).intValue() == 10 && ((Number) e.get("eventStatus")).intValue() != 30,
                "EV002", "该活动当前不可报名");
        Backend.check(!mine.containsKey(e.get("eventId")), "EV003", "您已报名该活动");
        boolean audit = (Boolean) e.get("audit");
        Map<String, Object> en = new LinkedHashMap<>();
        en.put("status", audit ? 30 : 10);
        en.put("qrCode", audit ? null : UUID.randomUUID().toString().replace("-", ""));
        mine.put((String) e.get("eventId"), en);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", 2);
        msg.put("title", audit ? "活动报名待审核" : "活动报名成功");
        msg.put("content", String.valueOf(e.get("name")));
        msg.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        msg.put("read", false);
        inbox(in.me).add(0, msg);
        return Backend.ok(Map.of("status", en.get("status")));
    }

    // ---- favourites

    private static Map<Long, Map<String, Object>> favorsOf(Backend.In in) {
        return FAVORS.computeIfAbsent(in.me.id, id -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** Whether the account favoured the project. */
    public static boolean favoured(long accountId, long projectId) {
        return FAVORS.getOrDefault(accountId, Map.of()).containsKey(projectId);
    }

    private static Reply favors(Backend.In in) {
        List<Map<String, Object>> out = new ArrayList<>(favorsOf(in).values());
        java.util.Collections.reverse(out);
        return Backend.ok(Map.of("favors", out));
    }

    /** Products of the one catalogue (backend-home.json) only, with their fields as the list shows them. */
    private static Reply addFavor(Backend.In in) {
        long id = in.r.json().get("projectId").getAsLong();
        Map<String, Object> f = BackendHome.product(id);
        Backend.check(!favorsOf(in).containsKey(id), "TF003", "已收藏该产品");
        favorsOf(in).put(id, f);
        return Backend.ok("收藏成功");
    }

    private static Reply removeFavor(Backend.In in) {
        Backend.check(favorsOf(in).remove(Long.parseLong(in.vars.get("projectId"))) != null, "TF001", "该产品未收藏");
        return Backend.ok("已取消收藏");
    }

    // ---- comments

    /** The suggestions and complaints the account of {@code phone} sent. */
    public static List<Map<String, Object>> comments(String phone) {
        return COMMENTS.getOrDefault(Backend.ACCOUNTS.get(phone).id, List.of());
    }

    /** Type 1 suggestion, 2 complaint about a planner (payload.plannerId needed); up to 5 images uploaded here. */
    static Reply comment(Backend.In in) {
        Map<String, Object> c = new Gson().fromJson(in.r.json(), LinkedHashMap.class);
        int type = ((Number) c.getOrDefault("type", 0d)).intValue();
        Backend.check(type == 1 || type == 2, "TC001", "反馈类型错误");
        Backend.check(!in.body("content").trim().isEmpty(), "TC002", "请输入反馈内容");
        Map<?, ?> payload = (Map<?, ?>) c.get("payload");
        Backend.check(type == 1 || payload != null && payload.get("plannerId") != null, "TC003", "请选择投诉的理财师");
        List<?> images = payload == null || payload.get("images") == null ? List.of() : (List<?>) payload.get("images");
        Backend.check(images.size() <= 5 && images.stream().allMatch(BackendOrders.IMAGES::containsKey), "TC004", "图片不存在或超过5张");
        List<Map<String, Object>> mine = COMMENTS.computeIfAbsent(in.me.id, id -> java.util.Collections.synchronizedList(new ArrayList<>()));
        mine.add(c);
        return Reply.json(Backend.hal(c, "/ress/comments/" + in.me.id + "-" + mine.size()));
    }

    // ---- planners

    /** By employee number or phone. */
    private static Map<String, Object> plannerBy(String key) {
        return list("planners").stream().filter(p -> key.equals(p.get("empNo")) || key.equals(p.get("phonePlain")))
                .findFirst().orElseThrow(() -> new Backend.Fail("TP001", "未找到该理财师，请核对工号或手机号"));
    }

    private static Reply findPlanner(Backend.In in) {
        Map<String, Object> p = plannerBy(in.q("empNo"));
        p.remove("area");
        return Backend.ok(p);
    }

    private static Reply bindPlanner(Backend.In in) {
        Map<String, Object> p = plannerBy(in.body("empNo"));
        p.remove("area");
        Map<String, Object> u = profile(in);
        u.put("isBindPlanner", true);
        u.put("plannerId", p.get("plannerId"));
        u.put("plannerName", p.get("name"));
        u.put("plannerPhone", p.get("phonePlain"));
        u.put("plannerEmpNo", p.get("empNo"));
        u.put("planner", p);
        return Backend.ok("绑定成功");
    }

    private static Reply planner(Backend.In in) {
        Backend.check(in.vars.get("id").equals(String.valueOf(in.me.id)), "TU001", "无权查看该用户");
        Object p = user(in.me).get("planner");
        Backend.check(p != null, "TP002", "您尚未绑定理财师");
        return Reply.json(Backend.hal((Map<String, Object>) p, "/ress/users/" + in.me.id + "/planner"));
    }

    /** A planner of the area's province is recommended to the user. */
    private static Reply recommendPlanner(Backend.In in) {
        String province = in.body("area").trim().split("\\s+")[0];
        Backend.check(!province.isEmpty(), "TP003", "请选择所在地区");
        Map<String, Object> p = list("planners").stream()
                .filter(x -> String.valueOf(x.get("area")).startsWith(province + " ")).findFirst()
                .orElseThrow(() -> new Backend.Fail("TP004", "该地区暂无理财师，请选择其他地区"));
        profile(in).put("isRecommendPlanner", true);
        profile(in).put("recommendPlanner", p.get("empNo"));
        return Backend.ok("已为您推荐理财师" + p.get("name") + "，稍后将与您联系");
    }

    // ---- J-Store authorization

    /** Sends the blank authorization form to the email given. */
    private static Reply storeEmail(Backend.In in) {
        String email = in.r.form().getOrDefault("email", "");
        Backend.check(email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"), "TJ001", "邮箱格式不正确");
        STORE_AUTH.put(in.me.id, new ConcurrentHashMap<>(Map.of("email", email)));
        return Backend.ok("授权书已发送至" + email);
    }

    /** The signed form, once it was sent; kept for review. */
    private static Reply storeAuthorization(Backend.In in) {
        Map<String, Object> auth = STORE_AUTH.get(in.me.id);
        Backend.check(auth != null, "TJ002", "请先发送授权书到邮箱");
        String body = in.r.text();
        Backend.check(body.contains("image/png") && body.length() > 200, "TJ003", "请上传签署后的授权书照片");
        auth.put("signedSize", body.length());
        auth.put("status", "审核中");
        return Backend.ok("授权书已上传");
    }

    // ---- J-Club applications

    /** The last PKH (or member) application of the account of {@code phone}, null if none. */
    public static JsonObject clubApply(String phone, boolean member) {
        return (member ? MEMBER : PKH).get(Backend.ACCOUNTS.get(phone).id);
    }

    private static JsonObject refused(JsonObject apply) {
        return apply != null && "已拒绝".equals(apply.get("status").getAsString()) ? apply : null;
    }

    /** The PKH application: every field, 1–5 asset proofs uploaded here; the user's memberApplyType: 3 in review, 2 refused. */
    private static Reply pkhApply(Backend.In in) {
        JsonArray proofs = in.r.json().getAsJsonArray("assetProof");
        Backend.check(proofs != null && proofs.size() >= 1 && proofs.size() <= 5, "TJ011", "请上传1-5张资产证明");
        proofs.forEach(f -> Backend.check(BackendOrders.IMAGES.containsKey(f.getAsJsonObject().get("path").getAsString()), "TJ012", "资产证明图片不存在"));
        JsonObject o = review(in, PKH, "PKH", "investmentMoney", "certValidStartDate", "city", "sex", "maritalStatus",
                "educationLevel", "hobby", "industry", "occupation", "investChannels");
        profile(in).put("memberApplyType", refused(o) == null ? 3 : 2);
        return Backend.ok("您的申请已提交，我们将尽快审核");
    }

    /** The light (201) or dark (301) blue member application, signed (a JPEG in base64). */
    private static Reply memberApply(Backend.In in) {
        String type = in.body("applyMemberType");
        Backend.check(type.equals("201") || type.equals("301"), "TJ013", "会员类型错误");
        byte[] sign = java.util.Base64.getMimeDecoder().decode(in.body("signGraphic"));
        Backend.check(sign.length > 100 && sign[0] == (byte) 0xFF && sign[1] == (byte) 0xD8, "TJ014", "请签名");
        review(in, MEMBER, type, "investmentAmount", "marital", "educationLevel", "industry", "historicalInvestmentChannel",
                "sourceInvestment", "hopeInvestmentArea", "investmentIndustry", "termInvestment", "investments");
        return Backend.ok("您的入会申请已提交，我们将尽快审核");
    }

    /** Kept as the last application: refused when the amount (a dictionary value) is under the kind's least one. */
    private static JsonObject review(Backend.In in, Map<Long, JsonObject> store, String kind, String amount, String... fields) {
        for (String f : fields) {
            Backend.check(!in.body(f).trim().isEmpty(), "TJ010", "请完整填写申请信息");
        }
        Backend.check(in.body(amount).matches("\\d+"), "TJ010", "请完整填写申请信息");
        JsonObject o = in.r.json();
        boolean enough = Integer.parseInt(in.body(amount)) >= DATA.getAsJsonObject("clubMinAmount").get(kind).getAsInt();
        o.addProperty("status", enough ? "审核中" : "已拒绝");
        if (!enough) {
            o.addProperty("refuseReason", "投资额未达到申请要求，请补充资产证明");
        }
        store.put(in.me.id, o);
        return o;
    }
}
