/*
 * Stand-in for the EBaaS chain service (rendalia's EBaaSConstant hosts [dev-|test-]guide|gateway.chainsvc.example,
 * http on port 80). Guide: the platform config (the chain service address). Gateway: the partner info for a token
 * it issued, and under /union/api/chain/ the calls Rendalia makes: enroll (binds the partner's digital certificate
 * to a password), checkPassword, upload, update, delete, grant, request, decrypt. All but enroll need the bound
 * certificate's password (header "secret"). Uploaded fields are stored AES-encrypted unless excluded; the owner
 * may change, grant and delete a record; a grantee (Empower: partnerNOs, editPolicy, fieldEmpowerPolicy 1 = all
 * fields, else the listed fields) may read it, decrypt its fields and, with editPolicy, change it.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.apache.commons.codec.digest.DigestUtils;

public final class EBaaS {
    private static final String PLATFORM = "PF0001";
    private static final String CHAIN = "/union/api/chain/";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** token → partner, partner no → token. */
    private static final Map<String, Partner> PARTNERS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** chainKey → record. */
    private static final Map<String, Rec> RECORDS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    static final class Partner {
        final String no;
        final String name;
        final int pwdPolicy;
        volatile String pwdHash;

        Partner(String no, String name, int pwdPolicy, String password) {
            this.no = no;
            this.name = name;
            this.pwdPolicy = pwdPolicy;
            this.pwdHash = password == null ? null : DigestUtils.sha256Hex(password);
        }
    }

    static final class Rec {
        String key;
        String owner;
        String dataType;
        String txHash;
        boolean encrypt;
        List<String> excluded;
        final byte[] aes = new byte[16];
        final Map<String, String> data = new ConcurrentHashMap<>();
        final List<JsonObject> empowers = new ArrayList<>();
    }

    private EBaaS() {
    }

    public static void register() {
        // EP0001 keeps its certificate password on the device and has no certificate yet; EP0002 types it each time
        add(new Partner("EP0001", "甲投资有限公司", 1, null));
        add(new Partner("EP0002", "乙资产管理有限公司", 2, "pw-EP0002"));
        for (String mode : new String[]{"", "dev-", "test-"}) {
            Servers.route(mode + "guide.chainsvc.example", 80, false, EBaaS::guide);
            Servers.route(mode + "gateway.chainsvc.example", 80, false, EBaaS::gateway);
        }
    }

    private static void add(Partner p) {
        String token = UUID.randomUUID().toString();
        PARTNERS.put(token, p);
        TOKENS.put(p.no, token);
    }

    /** The token this service issued to a partner. */
    public static String token(String partnerNo) {
        return TOKENS.get(partnerNo);
    }

    private static Reply guide(Request r) {
        if (!r.is("GET", "/store/api/platformConfig/getPlatformConfigInfo")) {
            return null;
        }
        if (!PLATFORM.equals(r.query.get("platformNo"))) {
            return fail(404, "平台不存在", null);
        }
        String gateway = r.header("Host").replace("guide", "gateway");
        return ok(Map.of("platformNo", PLATFORM, "chainUrl", "http://" + gateway + CHAIN.substring(0, CHAIN.length() - 1)));
    }

    private static Reply gateway(Request r) throws Exception {
        Partner p = PARTNERS.get(String.valueOf(r.header("token")));
        boolean info = r.is("POST", "/union/api/partner/getPartnerInfo");
        if (!info && !(r.method.equals("POST") && r.path.startsWith(CHAIN))) {
            return null;
        }
        if (p == null) {
            return fail(401, "token 无效", null);
        }
        if (info) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ebaasPartnerNo", p.no);
            m.put("ebaasPartnerName", p.name);
            m.put("ebaasPartnerType", 1);
            m.put("certified", true);
            m.put("digitalCertBound", p.pwdHash != null);
            m.put("platformNo", PLATFORM);
            m.put("sdkInitParams", Map.of("dcertPwdPolicy", p.pwdPolicy, "echoFlag", 0, "feedbackFlag", 0, "progressBarFlag", 0));
            return ok(m);
        }
        String call = r.path.substring(CHAIN.length());
        JsonObject d = call.equals("checkPassword") ? new JsonObject() : r.json();
        if (call.equals("enroll")) {
            String secret = str(d, "privateKeySecret");
            if (secret.isEmpty()) {
                return fail(400, "缺少证书密码", null);
            }
            p.pwdHash = DigestUtils.sha256Hex(secret);
            return ok(Map.of("ebaasPartnerNo", p.no, "digitalCertBound", true));
        }
        if (p.pwdHash == null) {
            return fail(403, "未绑定数字证书", null);
        }
        if (!p.pwdHash.equals(DigestUtils.sha256Hex(String.valueOf(r.header("secret"))))) {
            return fail(403, "证书密码错误", false);
        }
        Rec rec = RECORDS.get(str(d, "chainKey"));
        switch (call) {
            case "checkPassword":
                return ok(true);
            case "upload": {
                Rec n = new Rec();
                n.owner = p.no;
                n.dataType = str(d, "dataType");
                n.encrypt = !d.has("encryptPolicy") || d.get("encryptPolicy").getAsBoolean();
                n.excluded = strings(d, "excludeFields");
                RANDOM.nextBytes(n.aes);
                n.key = PLATFORM + "_" + n.dataType + "_" + IDS.incrementAndGet();
                put(n, d);
                RECORDS.put(n.key, n);
                return ok(List.of(Map.of("chainKey", n.key, "txHash", n.txHash)));
            }
            case "request": {
                String type = str(d, "dataType");
                return ok(RECORDS.values().stream()
                        .filter(x -> (rec == null || x == rec) && (type.isEmpty() || x.dataType.equals(type)) && may(x, p.no, null, false))
                        .map(x -> Map.of("chainKey", x.key, "dataType", x.dataType, "owner", x.owner, "txHash", x.txHash, "dataMap", x.data))
                        .collect(Collectors.toList()));
            }
            default:
        }
        if (rec == null) {
            return fail(404, "记录不存在", false);
        }
        switch (call) {
            case "update":
                if (!may(rec, p.no, null, true)) {
                    return fail(403, "无权修改该记录", false);
                }
                strings(d, "deleteFields").forEach(rec.data::remove);
                put(rec, d);
                return ok(true);
            case "delete":
                if (!rec.owner.equals(p.no)) {
                    return fail(403, "无权删除该记录", false);
                }
                RECORDS.remove(rec.key);
                return ok(true);
            case "grant":
                if (!rec.owner.equals(p.no)) {
                    return fail(403, "无权授权该记录", null);
                }
                d.getAsJsonArray("empowers").forEach(e -> rec.empowers.add(e.getAsJsonObject()));
                return ok(Map.of("chainKey", rec.key, "empowers", rec.empowers));
            case "decrypt": {
                String text = str(d, "cipherText");
                String field = rec.data.entrySet().stream().filter(e -> sealed(rec, e.getKey()) && e.getValue().equals(text))
                        .map(Map.Entry::getKey).findFirst().orElse(null);
                if (field == null) {
                    return fail(400, "密文不属于该记录", null);
                }
                if (!may(rec, p.no, field, false)) {
                    return fail(403, "无权解密该字段", null);
                }
                byte[] in = Base64.getDecoder().decode(text);
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rec.aes, "AES"), new GCMParameterSpec(128, in, 0, 12));
                return ok(new String(c.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8));
            }
            default:
                return null;
        }
    }

    /** Stores the describe's dataMap, sealing the fields the record encrypts, and writes a new transaction. */
    private static void put(Rec rec, JsonObject d) throws Exception {
        if (d.has("dataMap")) {
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("dataMap").entrySet()) {
                String value = e.getValue().getAsString();
                if (sealed(rec, e.getKey())) {
                    byte[] iv = new byte[12];
                    RANDOM.nextBytes(iv);
                    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rec.aes, "AES"), new GCMParameterSpec(128, iv));
                    byte[] out = c.doFinal(value.getBytes(StandardCharsets.UTF_8));
                    value = Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + out.length).put(iv).put(out).array());
                }
                rec.data.put(e.getKey(), value);
            }
        }
        rec.txHash = DigestUtils.sha256Hex(rec.key + rec.data + System.nanoTime());
    }

    private static boolean sealed(Rec rec, String field) {
        return rec.encrypt && !rec.excluded.contains(field);
    }

    /** Whether partner {@code no} owns the record or holds a grant for it (for {@code field}, to edit). */
    private static boolean may(Rec rec, String no, String field, boolean edit) {
        if (rec.owner.equals(no)) {
            return true;
        }
        for (JsonObject e : rec.empowers) {
            if (strings(e, "partnerNOs").contains(no)
                    && (!edit || !e.has("editPolicy") || e.get("editPolicy").getAsBoolean())
                    && (field == null || !e.has("fieldEmpowerPolicy") || e.get("fieldEmpowerPolicy").getAsInt() == 1
                    || strings(e, "fields").contains(field))) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            o.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        }
        return list;
    }

    private static Reply ok(Object data) {
        return fail(0, "success", data);
    }

    private static Reply fail(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return Reply.json(m);
    }
}
