/*
 * Stand-in for the e-sign service of com.mitator.signstandardsdk (ReleaseDns panel.signsdk.example:8522,
 * DebugDns api.signsdk.example:29720, paths of its ComService). Knows a few apps, users, orders and files;
 * issues access tokens against the encrypted appid header, checks every call (token, appid header, body
 * signature `cm`), and answers HttpResult JSON from the request and the state it holds: order states move on
 * as the documents of each step are signed, files as they are signed. Answers are AES/CBC encrypted the way
 * the client decrypts them (token call: the SDK's fixed key/iv; other calls: key = token, iv = appId).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.apache.commons.codec.digest.DigestUtils;

public final class ESign {
    private static final String TOKEN_KEY = "AES_KEY_PLACEHOLDER";
    private static final String TOKEN_IV = "AES_IV_PLACEHOLDER";
    private static final String PATH = "/ttd-sign/";
    private static final String BUCKET = "ttd-sign";

    public static final Set<String> APPS = Set.of("sign-app-1");
    /** Device models whose check fails (validResult 0). */
    public static final Set<String> BLACKLIST = Set.of("BadPhone X1");
    /** access token → appId. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** userNo → {isOrg, signPassword, signatureImage}. */
    public static final Map<String, Map<String, Object>> USERS = new ConcurrentHashMap<>();
    /** orderNo → the order as the client reads it, plus saleServiceProtocol, steps (the states in turn), files. */
    public static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    /** fileId → file (fileName, fileType, objectKey, state 1 pending / 2 signed, investor/manage/plannerState). */
    public static final Map<String, Map<String, Object>> FILES = new ConcurrentHashMap<>();
    /** The object keys of every document held (what a preview URL can be asked for). */
    private static final Set<String> OBJECTS = ConcurrentHashMap.newKeySet();
    /** Signatures received: "orderNo:step" or "fileId:signType" → the picture (base64). */
    public static final Map<String, String> SIGNATURES = new ConcurrentHashMap<>();

    private ESign() {
    }

    public static void register() {
        USERS.put("U-1001", map("isOrg", false, "signPassword", "", "signatureImage", doc("seal/U-1001.png")));
        // SO-2001: investor flow — risk disclosure (with a sale-service agreement first), supplement, visit.
        Map<String, Object> o = order("SO-2001", "U-1001", 10022, 11001, 10027, 10007);
        o.put("saleServiceProtocol", doc("agreement/SO-2001.pdf"));
        o.put("risks", new ArrayList<>(List.of(map("content", "[{\"content\":\"基金投资有风险\"},{\"content\":\"本金可能亏损\"}]",
                "materialValue", doc("risk/SO-2001.pdf"), "originalValue", doc("risk/SO-2001.pdf"),
                "fileUrl", url("risk/SO-2001.pdf"), "investorState", 0, "plannerState", 1, "version", "1"))));
        o.put("supplements", new ArrayList<>(List.of(map("fileType", "1", "fileState", 1,
                "materialValue", doc("supplement/SO-2001-1.pdf"), "fileUrl", url("supplement/SO-2001-1.pdf"), "version", "1"))));
        o.put("questions", List.of("您是否已知晓产品风险？", "您是否本人签署？"));
        // SO-2002: batch signing of the order's files.
        order("SO-2002", "U-1001", 10003, 10007);
        file("F-2001", "基金合同", 2, "SO-2002");
        file("F-2002", "认购申请书", 3, "SO-2002");
        file("F-2003", "补充说明", 4, null);
        file("F-3001", "专业投资者申请表", 4, null);
        // SO-2003: the financial planner signs the risk disclosure first.
        o = order("SO-2003", "U-1001", 10024, 10022);
        o.put("risks", List.of(map("materialValue", doc("risk/SO-2003.pdf"), "fileUrl", url("risk/SO-2003.pdf"),
                "investorState", 0, "plannerState", 0, "version", "1")));
        // SO-2004: an order to preview (risk disclosure and contract originals); SO-2005: a finished order.
        o = order("SO-2004", "U-1001", 10003, 10007);
        o.put("risks", List.of(map("materialValue", doc("risk/SO-2004.pdf"), "originalValue", doc("risk/SO-2004.pdf"),
                "investorState", 1, "plannerState", 1)));
        o.put("contract", map("fileState", 1, "materialValue", doc("contract/SO-2004.pdf"), "originalValue", doc("contract/SO-2004.pdf"),
                "fileUrl", url("contract/SO-2004.pdf"), "version", "1"));
        order("SO-2005", "U-1001", 10007);
        Servers.route("panel.signsdk.example", 8522, false, ESign::handle);
        Servers.route("api.signsdk.example", 29720, false, ESign::handle);
    }

    private static Map<String, Object> order(String orderNo, String userNo, Integer... steps) {
        Map<String, Object> o = map("orderNo", orderNo, "userNo", userNo, "state", steps[0], "investerType", 1,
                "signPassword", "", "signatureImage", USERS.get(userNo).get("signatureImage"));
        o.put("steps", List.of(steps));
        ORDERS.put(orderNo, o);
        return o;
    }

    private static void file(String fileId, String name, int type, String orderNo) {
        FILES.put(fileId, map("fileId", fileId, "fileName", name, "typeName", name, "fileType", type, "orderNo", orderNo,
                "userNo", "U-1001", "objectKey", "files/" + fileId + ".pdf", "state", 1,
                "investorState", "0", "manageState", "0", "plannerState", "0"));
        OBJECTS.add("files/" + fileId + ".pdf");
    }

    private static Reply handle(Request r) throws Exception {
        if (!r.method.equals("POST") || !r.path.startsWith(PATH)) {
            return null;
        }
        String path = r.path.substring(PATH.length());
        if (path.equals("oauth/token")) {
            String appId = decryptOrNull(TOKEN_KEY, TOKEN_IV, r.header("appid"));
            Map<String, Object> bean = null;
            if (appId != null && APPS.contains(appId)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(token, appId);
                bean = map("access_token", token);
            }
            return Reply.text("application/json", encrypt(TOKEN_KEY, TOKEN_IV,
                    bean == null ? result(1010, "appid 未注册", null, null) : result(0, "", bean, null)));
        }
        String token = r.header("accesstoken");
        String appId = token == null ? null : TOKENS.get(token);
        if (appId == null || !appId.equals(decryptOrNull(token, token, r.header("appid")))) {
            return Reply.json(result(1003, "token 无效", null, null));
        }
        String body = decryptOrNull(token, appId, r.form().get("body"));
        String answer = body == null || !DigestUtils.md5Hex(body).equals(r.header("cm"))
                ? result(1002, "签名错误", null, null) : answer(path, Reply.GSON.fromJson(body, JsonObject.class));
        return answer == null ? null : Reply.text("application/json", encrypt(token, appId, answer));
    }

    private static String answer(String path, JsonObject p) {
        synchronized (ESign.class) {
            switch (path) {
                case "device/blacklist":
                    return ok(map("validResult", BLACKLIST.contains(s(p, "deviceModel")) ? 0 : 1), null);
                case "user/config": {
                    Map<String, Object> user = USERS.get(s(p, "userNo"));
                    return user == null ? result(1001, "用户不存在", null, null) : ok(user, null);
                }
                case "file/previewUrl": {
                    String key = s(p, "objectKey");
                    return BUCKET.equals(s(p, "bucketName")) && OBJECTS.contains(key) ? ok(map("url", url(key) + "?sig=" + DigestUtils.md5Hex(key)), null)
                            : result(1001, "文件不存在", null, null);
                }
                case "order/info": {
                    Map<String, Object> o = ORDERS.get(s(p, "orderNo"));
                    return ok(null, o == null ? List.of() : List.of(o));
                }
                case "order/saleServiceAgreement": {
                    Map<String, Object> o = ORDERS.get(s(p, "orderNo"));
                    return o == null ? result(1001, "订单不存在", null, null)
                            : ok(o.containsKey("saleServiceProtocol") ? map("saleServiceProtocol", o.get("saleServiceProtocol")) : null, null);
                }
                case "order/sign":
                    return signOrder(ORDERS.get(s(p, "orderNo")), p.get("signType").getAsInt(), s(p, "signInfo"));
                case "order/signRiskFinancial":
                    return s(p, "name").isEmpty() || s(p, "idCardNo").isEmpty() ? result(1002, "缺少签署人信息", null, null)
                            : signOrder(ORDERS.get(s(p, "orderNo")), 4, s(p, "signInfo"));
                case "file/list":
                case "file/select":
                    return ok(path.equals("file/list") ? map("signState", 0) : null, files(s(p, "orderNo"), s(p, "fileIds")));
                case "file/signBatch": {
                    Map<String, Object> o = ORDERS.get(s(p, "orderNo"));
                    if (o != null && !o.get("userNo").equals(s(p, "userNo"))) {
                        return result(1002, "签署人与订单不符", null, null);
                    }
                    List<Map<String, Object>> files = held(s(p, "orderNo"), s(p, "fileIds"));
                    if (!picture(s(p, "signInfo")) || files.isEmpty()) {
                        return result(1002, "签署参数错误", null, null);
                    }
                    for (Map<String, Object> f : files) {
                        f.put("state", 2);
                        f.put("investorState", "1");
                        SIGNATURES.put(f.get("fileId") + ":batch", s(p, "signInfo"));
                    }
                    return ok(map("signed", files.size()), null);
                }
                case "file/sign":
                    return signFile(FILES.get(s(p, "fileId")), p);
                case "visit/detail": {
                    Map<String, Object> o = ORDERS.get(visitOrder(p));
                    if (o == null) {
                        return result(1001, "回访确认书不存在", null, null);
                    }
                    List<Object> questions = new ArrayList<>();
                    List<?> topics = (List<?>) o.get("questions");
                    for (int i = 0; i < topics.size(); i++) {
                        questions.add(map("questionNo", i + 1, "questionTopic", topics.get(i)));
                    }
                    return ok(map("visitQuestionList", questions), null);
                }
                case "visit/sign":
                    return signVisit(p);
                default:
                    return null;
            }
        }
    }

    /** signType 1 contract (10003), 2 investor risk disclosure (10022), 3 supplements (11001), 4 planner risk disclosure (10024). */
    private static String signOrder(Map<String, Object> o, int signType, String picture) {
        int step = new int[]{0, 10003, 10022, 11001, 10024}[signType];
        if (o == null || !picture(picture)) {
            return result(1002, "签署参数错误", null, null);
        }
        if ((int) o.get("state") != step) {
            return result(2001, "订单状态不符", null, null);
        }
        if (signType == 1) {
            ((Map<String, Object>) o.get("contract")).put("fileState", 2);
        } else if (signType == 3) {
            ((List<Map<String, Object>>) o.get("supplements")).forEach(s -> s.put("fileState", 2));
        } else {
            ((List<Map<String, Object>>) o.get("risks")).forEach(s -> s.put(signType == 2 ? "investorState" : "plannerState", 1));
        }
        return ok(advance(o, picture), null);
    }

    private static Map<String, Object> advance(Map<String, Object> o, String picture) {
        SIGNATURES.put(o.get("orderNo") + ":" + o.get("state"), picture);
        List<?> steps = (List<?>) o.get("steps");
        o.put("state", steps.get(Math.min(steps.indexOf(o.get("state")) + 1, steps.size() - 1)));
        return o;
    }

    private static String signFile(Map<String, Object> f, JsonObject p) {
        String type = s(p, "signType");
        if (f == null || !picture(s(p, "signInfo"))) {
            return result(1002, "签署参数错误", null, null);
        }
        if (type.equals("1") && !f.get("userNo").equals(s(p, "userNo"))) {
            return result(1002, "签署人与文件不符", null, null);
        }
        if (type.equals("2") && (s(p, "name").isEmpty() || s(p, "idCard").isEmpty() || s(p, "mobile").isEmpty())) {
            return result(1002, "缺少理财师信息", null, null);
        }
        f.put(type.equals("1") ? "investorState" : "manageState", "1");
        SIGNATURES.put(f.get("fileId") + ":" + type, s(p, "signInfo"));
        return ok(fileInfo(f), null);
    }

    /** With an order number the order's visit step is signed; without one the visit code stands alone. */
    private static String signVisit(JsonObject p) {
        Map<String, Object> o = ORDERS.get(visitOrder(p));
        if (o == null || !picture(s(p, "signInfo")) || !o.get("userNo").equals(s(p, "userNo"))) {
            return result(1002, "签署参数错误", null, null);
        }
        JsonArray answers = Reply.GSON.fromJson(s(p, "questionAnswers"), JsonArray.class);
        if (answers == null || answers.size() != ((List<?>) o.get("questions")).size()) {
            return result(1002, "回访问题未答完", null, null);
        }
        String key = "visit/" + o.get("orderNo") + ".pdf";
        Map<String, Object> visit = map("backetName", BUCKET, "objectKey", key, "url", url(key));
        if (!s(p, "orderNo").isEmpty()) {
            if ((int) o.get("state") != 10027) {
                return result(2001, "订单状态不符", null, null);
            }
            advance(o, s(p, "signInfo"));
        } else {
            SIGNATURES.put(s(p, "visitCode") + ":visit", s(p, "signInfo"));
        }
        visit.put("state", o.get("state"));
        return ok(visit, null);
    }

    /** The order a visit call names: its orderNo, or the order whose visit code it gives ("V-" + order number). */
    private static String visitOrder(JsonObject p) {
        return s(p, "orderNo").isEmpty() ? s(p, "visitCode").replaceFirst("^V-", "") : s(p, "orderNo");
    }

    /** The order's files and the files named in fileIds (comma separated). */
    private static List<Map<String, Object>> held(String orderNo, String fileIds) {
        List<String> ids = Arrays.asList(fileIds.split(","));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : FILES.values()) {
            if (ids.contains(f.get("fileId")) || (!orderNo.isEmpty() && orderNo.equals(f.get("orderNo")))) {
                list.add(f);
            }
        }
        list.sort((a, b) -> ((String) a.get("fileId")).compareTo((String) b.get("fileId")));
        return list;
    }

    /** Those files as FileInfoEx / FileInfo. */
    private static List<Map<String, Object>> files(String orderNo, String fileIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : held(orderNo, fileIds)) {
            Map<String, Object> info = fileInfo(f);
            info.put("fileName", f.get("fileName"));
            info.put("fileType", f.get("fileType"));
            info.put("fileUrl", doc((String) f.get("objectKey")));
            info.put("state", f.get("state"));
            out.add(info);
        }
        return out;
    }

    private static Map<String, Object> fileInfo(Map<String, Object> f) {
        Map<String, Object> info = map("fileId", f.get("fileId"), "typeName", f.get("typeName"), "investorState", f.get("investorState"),
                "manageState", f.get("manageState"), "plannerState", f.get("plannerState"));
        info.put("url", url((String) f.get("objectKey")));
        return info;
    }

    /** A signature picture: non-empty base64. */
    private static boolean picture(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String doc(String objectKey) {
        OBJECTS.add(objectKey);
        return Reply.GSON.toJson(map("bucketName", BUCKET, "objectKey", objectKey, "url", url(objectKey)));
    }

    private static String url(String objectKey) {
        return "https://static.signsdk.example/oss/" + BUCKET + "/" + objectKey;
    }

    private static String s(JsonObject p, String name) {
        JsonElement e = p.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String ok(Object bean, Object list) {
        return result(0, "", bean, list);
    }

    private static String result(int code, String msg, Object bean, Object list) {
        return Reply.GSON.toJson(map("code", code, "msg", msg, "data", code != 0 ? null : map("bean", bean, "list", list)));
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
