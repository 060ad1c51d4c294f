/*
 * Stand-in for the backend's reservation and order calls (api/checkAppoint, riskCheck, checkFirstBook, appoint,
 * appointStatus, nowTime, trade, canceledOrders) and contract calls (contract/orders, confirmInfo, prepare with the
 * onlineSign_ SMS code, download, the signed list, sendEmail). The e-sign ids (appId, userNo, orderNo, files) that
 * prepare hands over are those the ESign stand-in knows, per project in the data. Then the order's papers: uploaded
 * images (api/upload, shown by api/image), materials and transfer vouchers (order/paidInfo, order/paidDatum: each save needs the
 * order's current version and moves it on; for a paid holding of the assets area, paidInfo gives what can be
 * redeemed), capital calls (callPay/paidDatum, for projects with a callPay in the
 * data), the handwritten signing (api/contract, DELETE to leave it: the order is cancelled) and the EBaaS steps
 * (saveEbaasNo/...: an account is given the next partner of the data; LOGIN answers the EBaaS stand-in's token),
 * the professional-investor experience (proInvestorOption/{A-F}, which init's user then carries) and the double
 * record (ttd/record/beforeCall, startCall, saveResult: the project's record set-up from the data; or the customer's
 * own recording: order/isUpdated, the video upload api/video, tradeDoubleRecord commits it). In memory: each
 * account's orders. Projects (minimum, step,
 * risk level, quota) are the catalogue's (backend-home.json); the user's risk level is the questionnaire's. An appointment is
 * processed on the first poll at least a second after it came in: it fails (the order is cancelled) when the
 * project's booked amount would pass its quota.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class BackendOrders {
    static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            BackendOrders.class.getResourceAsStream("/backend-orders.json"), StandardCharsets.UTF_8), JsonObject.class);
    private static final AtomicLong IDS = new AtomicLong(500000);
    /** Account id → its orders. */
    static final Map<Long, List<Order>> ORDERS = new ConcurrentHashMap<>();

    static final class Order {
        final long id = IDS.incrementAndGet();
        final long contractId = id + 1000000;
        final String requestAppointId = UUID.randomUUID().toString();
        final long created = System.currentTimeMillis();
        final String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created));
        final JsonObject project;
        final long termId;
        final BigDecimal amount;
        /** Order status: 0 submitted, 10 booked, 20 cancelled. */
        int statusVal;
        /** The e-signed files' ids (after contract/download), the e-mail addresses the contract went to. */
        final List<String> signed = new CopyOnWriteArrayList<>();
        final List<String> emails = new CopyOnWriteArrayList<>();
        int version = 1;
        long bankCardId;
        /** Category name → the files sent (materials, 打款凭证, 催缴凭证). */
        final Map<String, List<Object>> papers = new ConcurrentHashMap<>();
        /** Double record: 1 to do, 2 submitted; the connect id of the recording under way. */
        int recordAuditStatus = 1;
        String connectId;
        /** The committed customer recording: the uploaded video's id. */
        String customerRecord;

        Order(JsonObject project, long termId, BigDecimal amount) {
            this.project = project;
            this.termId = termId;
            this.amount = amount;
        }

        long projectId() {
            return project.get("projectId").getAsLong();
        }
    }

    /** Uploaded image id → its bytes; account id → its EBaaS partner no (and whether its certificate is bound). */
    static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    /** Uploaded video id → its bytes. */
    static final Map<String, byte[]> VIDEOS = new ConcurrentHashMap<>();
    static final Map<Long, String> EBAAS = new ConcurrentHashMap<>();
    /** Account id → the professional-investor experience chosen (A–F), which init's user carries. */
    static final Map<Long, String> PRO_OPTIONS = new ConcurrentHashMap<>();

    private BackendOrders() {
    }

    static void register() {
        Backend.on("POST", "/api/checkAppoint", false, BackendOrders::checkAppoint);
        Backend.on("POST", "/api/riskCheck", false, BackendOrders::riskCheck);
        Backend.on("POST", "/api/checkFirstBook", false, BackendOrders::checkFirstBook);
        Backend.on("POST", "/api/appoint", false, BackendOrders::appoint);
        Backend.on("GET", "/api/appointStatus", false, BackendOrders::appointStatus);
        Backend.on("GET", "/api/nowTime", true, in -> Backend.ok(String.valueOf(System.currentTimeMillis())));
        Backend.on("GET", "/api/trade", false, BackendOrders::trade);
        Backend.on("GET", "/api/canceledOrders", false, BackendOrders::canceledOrders);
        Backend.on("GET", "/api/contract/orders/{orderId}", false, BackendOrders::contractOrders);
        Backend.on("GET", "/api/contract/confirmInfo/{contractId}", false, BackendOrders::confirmInfo);
        Backend.on("POST", "/api/contract/prepare", false, BackendOrders::prepare);
        Backend.on("POST", "/api/contract/download", false, BackendOrders::download);
        Backend.on("GET", "/api/contract/{contractId}", false, BackendOrders::contracts);
        Backend.on("GET", "/api/contract/sendEmail/{contractId}", false, BackendOrders::sendEmail);
        Backend.on("POST", "/api/contract", false, BackendOrders::signContract);
        Backend.on("DELETE", "/api/contract/{contractId}", false, BackendOrders::exitContract);
        Backend.on("POST", "/api/upload", false, BackendOrders::upload);
        Backend.on("GET", "/api/image", false, in -> new Reply(200, "image/png", IMAGES.getOrDefault(in.q("imageId"), new byte[0])));
        Backend.on("GET", "/api/order/paidInfo", false, BackendOrders::material);
        Backend.on("POST", "/api/order/paidInfo", false, in -> savePapers(in, null));
        Backend.on("POST", "/api/order/paidDatum", false, in -> savePapers(in, "打款凭证"));
        Backend.on("GET", "/api/callPay/paidDatum", false, BackendOrders::callPay);
        Backend.on("POST", "/api/callPay/paidDatum", false, BackendOrders::sendCallPay);
        Backend.on("POST", "/api/saveEbaasNo/{step}", false, BackendOrders::ebaas);
        Backend.on("GET", "/api/proInvestorOption/{option}", false, in -> {
            Backend.check(in.vars.get("option").matches("[A-F]"), "TA140", "请选择投资经历");
            PRO_OPTIONS.put(in.me.id, in.vars.get("option"));
            return Backend.ok(null);
        });
        Backend.on("POST", "/api/ttd/record/beforeCall", false, BackendOrders::beforeCall);
        Backend.on("POST", "/api/ttd/record/startCall", false, BackendOrders::startCall);
        Backend.on("POST", "/api/ttd/record/saveResult", false, BackendOrders::saveResult);
        Backend.on("POST", "/api/order/isUpdated", false, in -> {
            Order o = order(in, Long.parseLong(in.q("orderId")));
            boolean open = String.valueOf(o.contractId).equals(in.q("contactId")) && o.recordAuditStatus != 2;
            return Backend.ok(Map.of("result", open, "message", open ? "可以上传" : "该交易的双录视频已提交"));
        });
        Backend.on("POST", "/api/video", false, in -> {
            String id = UUID.randomUUID() + ".mp4";
            VIDEOS.put(id, part(in));
            return Backend.ok(Map.of("uploadFile", Map.of("name", "doubleRecord.mp4", "path", id)));
        });
        Backend.on("POST", "/api/tradeDoubleRecord", false, BackendOrders::commitRecord);
    }

    static JsonObject project(String projectId) {
        for (JsonElement p : BackendHome.DATA.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("projectId").getAsString().equals(projectId)) {
                return p.getAsJsonObject();
            }
        }
        throw new Backend.Fail("TA207", "该产品暂不可预约");
    }

    static List<Order> orders(Backend.In in) {
        return ORDERS.computeIfAbsent(in.me.id, k -> new CopyOnWriteArrayList<>());
    }

    static Order order(Backend.In in, long orderId) {
        for (Order o : orders(in)) {
            if (o.id == orderId) {
                return o;
            }
        }
        throw new Backend.Fail("TA105", "订单不存在");
    }

    /** The account's live (not cancelled) order on the project, or null. */
    private static Order live(Backend.In in, long projectId) {
        for (Order o : orders(in)) {
            if (o.projectId() == projectId && o.statusVal != 20) {
                return o;
            }
        }
        return null;
    }

    private static Reply checkAppoint(Backend.In in) {
        JsonObject p = project(in.body("projectId"));
        boolean term = false;
        for (JsonElement t : p.getAsJsonArray("terms")) {
            term |= t.getAsJsonObject().get("termId").getAsString().equals(in.body("termId"));
        }
        Backend.check(term, "TA207", "该期限暂不可预约");
        Backend.check(live(in, p.get("projectId").getAsLong()) == null, "TA208", "您已预约过该产品");
        return Backend.ok("可以预约");
    }

    private static Reply riskCheck(Backend.In in) {
        JsonObject p = project(in.body("projectId"));
        int level = BackendInvestor.riskLevel(in.me);
        Backend.check(level != 0, "TA091", "您还未进行风险测评，请先完成风险测评");
        Backend.check(level >= p.get("riskLevel").getAsInt(), "TA092", "您的风险承受能力低于该产品的风险等级");
        return Backend.ok("风险匹配");
    }

    private static Reply checkFirstBook(Backend.In in) {
        return Backend.ok(live(in, project(in.body("projectId")).get("projectId").getAsLong()) == null);
    }

    /** First booking: at least investMin; any booking: investMin plus whole steps of minAddAmount. */
    private static Reply appoint(Backend.In in) {
        JsonObject p = project(in.body("projectId"));
        BigDecimal amount = new BigDecimal(new BigDecimal(in.body("amount")).stripTrailingZeros().toPlainString());
        BigDecimal min = p.get("investMin").getAsBigDecimal();
        boolean first = live(in, p.get("projectId").getAsLong()) == null;
        Backend.check(!first || amount.compareTo(min) >= 0, "TA097", "预约金额低于起投金额");
        Backend.check(amount.subtract(min).remainder(p.get("minAddAmount").getAsBigDecimal()).signum() == 0,
                "TA097", "预约金额须按递增金额递增");
        Order o = new Order(p, Long.parseLong(in.body("termId")), amount);
        orders(in).add(o);
        return Backend.ok(o.requestAppointId);
    }

    private static Reply appointStatus(Backend.In in) {
        for (Order o : orders(in)) {
            if (o.requestAppointId.equals(in.q("requestAppointId"))) {
                if (o.statusVal == 0 && System.currentTimeMillis() - o.created >= 1000) {
                    BigDecimal booked = BigDecimal.ZERO;
                    for (List<Order> all : ORDERS.values()) {
                        for (Order b : all) {
                            booked = b.projectId() == o.projectId() && b.statusVal == 10 ? booked.add(b.amount) : booked;
                        }
                    }
                    o.statusVal = booked.add(o.amount).compareTo(o.project.get("quota").getAsBigDecimal()) > 0 ? 20 : 10;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("appointStatus", o.statusVal == 0 ? "10" : o.statusVal == 20 ? "20" : "30");
                m.put("orderId", o.statusVal == 10 ? o.id : 0);
                return Backend.ok(m);
            }
        }
        throw new Backend.Fail("TA105", "预约不存在");
    }

    /** The account's projects with their live orders, a page of 10. */
    private static Reply trade(Backend.In in) {
        Map<Long, Map<String, Object>> projects = new LinkedHashMap<>();
        for (Order o : orders(in)) {
            if (o.statusVal == 20) {
                continue;
            }
            Map<String, Object> t = projects.computeIfAbsent(o.projectId(), k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("projectId", k);
                m.put("name", o.project.get("name").getAsString());
                m.put("raiseCurrency", o.project.get("raiseCurrency").getAsString());
                m.put("netValues", new ArrayList<>());
                m.put("orders", new ArrayList<>());
                return m;
            });
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", o.id);
            row.put("type", 1);
            row.put("statusVal", o.statusVal);
            row.put("appointAmount", o.amount.toPlainString());
            row.put("createTime", o.createTime);
            row.put("continuration", false);
            ((List<Object>) t.get("orders")).add(row);
        }
        int page = in.q("page").isEmpty() ? 0 : Integer.parseInt(in.q("page"));
        return Reply.json(Backend.halPage("tradeProjects", new ArrayList<>(projects.values()), page, 10, "/api/trade"));
    }

    private static Reply canceledOrders(Backend.In in) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders(in)) {
            if (o.statusVal == 20) {
                list.add(Map.of("name", o.project.get("name").getAsString(),
                        "appointAmount", o.amount.toPlainString(), "createTime", o.createTime));
            }
        }
        return Backend.ok(list);
    }

    /** The bytes of an image uploaded here (api/upload), null if none. */
    public static byte[] image(String id) {
        return IMAGES.get(id);
    }

    // ---- contracts

    /** The e-mail addresses a contract was sent to, as the mail server got them. */
    public static List<String> emails(long contractId) {
        return find(contractId).emails;
    }

    static Order contract(Backend.In in, String contractId) {
        for (Order o : orders(in)) {
            if (String.valueOf(o.contractId).equals(contractId)) {
                return o;
            }
        }
        throw new Backend.Fail("TA105", "合同不存在");
    }

    /** A booked order not yet signed: its contract with the one order in it. */
    private static Reply contractOrders(Backend.In in) {
        Order o = order(in, Long.parseLong(in.vars.get("orderId")));
        Backend.check(o.statusVal == 10, "TA107", "订单状态不可签约");
        Backend.check(o.signed.isEmpty(), "TA106", "合同已签署");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderGroupId", o.id);
        m.put("contractId", o.contractId);
        m.put("contractAmount", o.amount.toPlainString());
        m.put("appointSuccTime", o.createTime);
        m.put("appointAmount", o.amount.toPlainString());
        m.put("otherFee", "0");
        return Backend.ok(List.of(m));
    }

    private static Reply confirmInfo(Backend.In in) {
        Order o = contract(in, in.vars.get("contractId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("riskConfirm", true);
        m.put("riskDesc", "R" + o.project.get("riskLevel").getAsInt() / 10);
        m.put("crsPersonalConfirm", false);
        m.put("crsSpecialConfirm", o.project.get("crsSpecialConfirm").getAsBoolean());
        m.put("residentDesc", "仅为中国税收居民");
        m.put("investorBaseMessageConfirm", false);
        return Backend.ok(m);
    }

    /** Takes the onlineSign_ code (TA013 when wrong) and a bank card; hands over what the e-sign SDK signs. */
    private static Reply prepare(Backend.In in) {
        Order o = contract(in, in.body("contractId"));
        String code = Backend.smsCode("onlineSign_", in.me.phone);
        Backend.check(code != null && code.equals(in.body("verifyCode")), "TA013", "验证码错误");
        Backend.check(!in.body("bankCardId").matches("0?"), "TA014", "请选择银行账户");
        JsonObject sign = o.project.getAsJsonObject("sign");
        Map<String, Object> m = new Gson().fromJson(sign, Map.class);
        for (String list : new String[]{"attachments", "customAttachments"}) {
            List<Map<String, Object>> files = new ArrayList<>();
            sign.getAsJsonArray(list).forEach(f -> files.add(Map.of("fileId", f.getAsString())));
            m.put(list, files);
        }
        return Backend.ok(m);
    }

    /** After the SDK signed them: the files count as the contract's signed files. */
    private static Reply download(Backend.In in) {
        Order o = contract(in, in.body("contractId"));
        o.signed.clear();
        in.r.json().getAsJsonArray("fileIds").forEach(f -> o.signed.add(f.getAsString()));
        return Backend.ok("合同下载成功");
    }

    private static Reply contracts(Backend.In in) {
        Order o = contract(in, in.vars.get("contractId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String f : o.signed) {
            list.add(Map.of("name", o.project.get("name").getAsString() + "-" + f + ".pdf", "path", f, "categoryName", "合同"));
        }
        return Backend.ok(list);
    }

    private static Reply sendEmail(Backend.In in) {
        Order o = contract(in, in.vars.get("contractId"));
        Backend.check(in.q("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "TA016", "邮箱格式不正确");
        Backend.check(!o.signed.isEmpty(), "TA106", "合同尚未签署");
        o.emails.add(in.q("email"));
        return Backend.ok("发送成功");
    }

    private static Reply signContract(Backend.In in) {
        Order o = contract(in, in.body("contractId"));
        Backend.check(o.signed.isEmpty(), "TA215", "合同已签署");
        Backend.check(in.body("signGraphic").matches("[A-Za-z0-9+/=\\s]{100,}"), "TA216", "签名无效");
        o.signed.add("handwritten-" + o.contractId);
        return Backend.ok("合同签署成功");
    }

    private static Reply exitContract(Backend.In in) {
        Order o = contract(in, in.vars.get("contractId"));
        Backend.check(o.signed.isEmpty(), "TA215", "合同已签署");
        o.statusVal = 20;
        return Backend.ok("已退出签约");
    }

    /** Multipart: keeps the file's bytes under a new id, echoes the param. */
    private static Reply upload(Backend.In in) {
        String id = UUID.randomUUID().toString();
        IMAGES.put(id, part(in));
        return Backend.ok(Map.of("param", in.q("param"), "uploadFile", Map.of("name", "image.png", "path", id)));
    }

    /** The bytes of a multipart body's one file part. */
    private static byte[] part(Backend.In in) {
        String body = new String(in.r.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n") + 4;
        int end = body.lastIndexOf("\r\n--");
        Backend.check(start > 3 && end > start, "TA020", "文件为空");
        return body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, Object> category(Order o, String name, String desc) {
        return Map.of("categoryName", name, "desc", desc, "uploadFiles", o.papers.getOrDefault(name, List.of()));
    }

    private static Reply material(Backend.In in) {
        BackendAssets.Order held = BackendAssets.held(in, Long.parseLong(in.q("orderId")));
        if (held != null) { // a paid holding (the assets area's): what can be redeemed, and the signed form to upload
            return Backend.ok(Map.of("amount", held.amount, "vouchers",
                    Map.of("categoryName", "赎回申请书", "desc", "请上传签字的赎回申请书", "uploadFiles", List.of())));
        }
        Order o = order(in, Long.parseLong(in.q("orderId")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderVersion", o.version);
        m.put("bankCardId", o.bankCardId);
        m.put("bankCardDesc", o.bankCardId == 0 ? null : "尾号" + o.bankCardId);
        m.put("amount", o.amount);
        m.put("otherCost", BigDecimal.ZERO);
        m.put("estimateOtherCost", BigDecimal.ZERO);
        List<Object> material = new ArrayList<>();
        DATA.getAsJsonArray("materials").forEach(c -> material.add(category(o, c.getAsString(), "请上传" + c.getAsString())));
        m.put("material", material);
        m.put("vouchers", category(o, "打款凭证", "请上传打款凭证"));
        return Backend.ok(m);
    }

    /** Files of this version of the order, each an image uploaded here; vouchers also need the card and the booked amount. */
    private static Reply savePapers(Backend.In in, String voucher) {
        JsonObject b = in.r.json();
        Order o = order(in, b.get("orderId").getAsLong());
        Backend.check(b.get("orderVersion").getAsInt() == o.version, "TA110", "订单已更新，请刷新后重试");
        List<Object> files = files(b);
        o.version++;
        if (voucher == null) {
            for (Object f : files) {
                String c = ((Map<?, ?>) f).get("categoryName").toString();
                o.papers.computeIfAbsent(c, k -> new CopyOnWriteArrayList<>()).add(f);
            }
            return Backend.ok("材料提交成功");
        }
        Backend.check(b.get("bankCardId").getAsLong() != 0, "TA014", "请选择银行账户");
        o.bankCardId = b.get("bankCardId").getAsLong();
        o.papers.put(voucher, new CopyOnWriteArrayList<>(files));
        boolean same = b.get("amount").getAsBigDecimal().compareTo(o.amount) == 0;
        return Backend.ok(Map.of("uploaded", same, "message", same ? "打款凭证上传成功" : "打款金额与预约金额不一致，请联系您的理财师"));
    }

    private static List<Object> files(JsonObject b) {
        List<Object> files = new Gson().fromJson(b.get("uploadFiles"), List.class);
        Backend.check(files != null && !files.isEmpty(), "TA020", "请上传凭证");
        for (Object f : files) {
            Backend.check(IMAGES.containsKey(String.valueOf(((Map<?, ?>) f).get("path"))), "TA020", "凭证图片不存在");
        }
        return files;
    }

    /** The open capital call of a booked order: the project's term and rate of the booked amount. */
    private static Reply callPay(Backend.In in) {
        Order o = order(in, Long.parseLong(in.q("orderId")));
        JsonElement call = o.project.get("callPay");
        Backend.check(o.statusVal == 10 && call.isJsonObject(), "TA111", "该订单没有催缴");
        String rate = call.getAsJsonObject().get("payRate").getAsString();
        boolean supply = Boolean.parseBoolean(in.q("isSupply"));
        Backend.check(!supply || o.papers.containsKey("催缴凭证"), "TA112", "尚未上传催缴凭证，无需补充");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bankCardId", o.bankCardId);
        m.put("bankCardDesc", o.bankCardId == 0 ? null : "尾号" + o.bankCardId);
        m.put("callOrderId", o.id + 2000000);
        m.put("termNo", call.getAsJsonObject().get("termNo").getAsInt());
        m.put("payRate", rate);
        m.put("payAmount", o.amount.multiply(new BigDecimal(rate.replace("%", ""))).divide(BigDecimal.valueOf(100)));
        m.put("currencyAlias", "人民币");
        m.put("refuseReason", null);
        m.put("vouchers", category(o, "催缴凭证", "请上传催缴打款凭证"));
        return Backend.ok(m);
    }

    private static Reply sendCallPay(Backend.In in) {
        JsonObject b = in.r.json();
        Order o = order(in, b.get("orderId").getAsLong());
        Backend.check(b.get("callOrderId").getAsLong() == o.id + 2000000, "TA111", "该订单没有催缴");
        Backend.check(b.get("bankCardId").getAsLong() != 0, "TA014", "请选择银行账户");
        List<Object> files = files(b);
        o.bankCardId = b.get("bankCardId").getAsLong();
        if (b.has("isSupply") && b.get("isSupply").getAsBoolean()) {
            o.papers.get("催缴凭证").addAll(files);
        } else {
            o.papers.put("催缴凭证", new CopyOnWriteArrayList<>(files));
        }
        return Backend.ok(Map.of("uploaded", true, "message", "催缴凭证上传成功"));
    }

    /** SAVE_CERTIFIED gives the account a partner no; GET_DIGITAL_CERT_BOUND: has it one; LOGIN: its EBaaS token. */
    private static Reply ebaas(Backend.In in) {
        switch (in.vars.get("step")) {
            case "SAVE_CERTIFIED":
                EBAAS.computeIfAbsent(in.me.id, k -> DATA.getAsJsonArray("ebaasPartners").get(EBAAS.size() % DATA.getAsJsonArray("ebaasPartners").size()).getAsString());
                return Backend.ok(EBAAS.get(in.me.id));
            case "GET_DIGITAL_CERT_BOUND":
                return Backend.ok(String.valueOf(EBAAS.containsKey(in.me.id)));
            case "LOGIN":
                Backend.check(EBAAS.containsKey(in.me.id), "TA120", "尚未开通EBaaS认证");
                return Backend.ok(EBaaS.token(EBAAS.get(in.me.id)));
            default:
                throw new Backend.Fail("TA120", "未知步骤");
        }
    }

    // ---- double record (ttd/record/...: plain JSON, no HttpResult)

    /** The order's recording state and the project's record set-up (mode, sales organisation, talking skill). */
    private static Reply beforeCall(Backend.In in) {
        Order o = contract(in, in.body("contractId"));
        Backend.check(String.valueOf(o.id).equals(in.body("orderId")), "TA105", "订单不存在");
        Map<String, Object> m = new Gson().fromJson(o.project.get("record"), Map.class);
        m.remove("members");
        m.put("recordAuditStatus", o.recordAuditStatus);
        m.put("customerId", in.me.id);
        m.put("customerName", Backend.user(in.me).get("name"));
        m.put("contractId", o.contractId);
        m.put("projectFullName", o.project.get("name").getAsString());
        m.put("projectRiskLevel", o.project.get("riskLevel").getAsInt());
        m.put("contractCustomerRiskLevel", BackendInvestor.riskLevel(in.me));
        return Reply.json(m);
    }

    /** A new connect id; a remote recording also gets the project's online record-service members. */
    private static Reply startCall(Backend.In in) {
        Order o = contract(in, in.body("contractId"));
        Backend.check(o.recordAuditStatus != 2, "TA130", "该交易的双录视频已提交");
        o.connectId = UUID.randomUUID().toString();
        List<Object> members = new ArrayList<>();
        if (in.body("recordType").equals("remote")) {
            o.project.getAsJsonObject("record").getAsJsonArray("members").forEach(a -> members.add(a.getAsString()));
        }
        return Reply.json(Map.of("connectId", o.connectId, "members", members));
    }

    /** The connect id of the contract's recording under way, as the record service knows it. */
    public static String connectId(long contractId) {
        return find(contractId).connectId;
    }

    private static Order find(long contractId) {
        for (List<Order> all : ORDERS.values()) {
            for (Order o : all) {
                if (o.contractId == contractId) {
                    return o;
                }
            }
        }
        return null;
    }

    private static Reply saveResult(Backend.In in) {
        Order o = contract(in, in.body("contractId"));
        Backend.check(in.body("connectId").equals(o.connectId), "TA131", "录制不存在");
        o.recordAuditStatus = 2;
        return Backend.ok("双录提交成功");
    }

    /** The customer's recording of the contract (a video uploaded here) while watching a video of the video host. */
    private static Reply commitRecord(Backend.In in) {
        Order o = contract(in, in.body("ownerId"));
        Backend.check(o.recordAuditStatus != 2, "TA130", "该交易的双录视频已提交");
        Backend.check(VIDEOS.containsKey(in.body("customerRecord")), "TA132", "双录视频不存在");
        Backend.check(VideoHost.has(in.body("doubleRecord")) && !in.body("beginTime").isEmpty(), "TA133", "双录信息不完整");
        o.customerRecord = in.body("customerRecord");
        o.recordAuditStatus = 2;
        return Backend.ok("双录提交成功");
    }

    /** The bytes of the customer recording committed for the contract, or null. */
    public static byte[] recording(long contractId) {
        Order o = find(contractId);
        return o == null || o.customerRecord == null ? null : VIDEOS.get(o.customerRecord);
    }
}
