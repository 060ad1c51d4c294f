/*
 * Stand-in for the backend's reservation and order calls (api/checkAppoint, riskCheck, checkFirstBook, appoint,
 * appointStatus, nowTime, trade, canceledOrders) and contract calls (contract/orders, confirmInfo, prepare with the
 * onlineSign_ SMS code, download, the signed list, sendEmail). The e-sign ids (appId, userNo, orderNo, files) that
 * prepare hands over are those the ESign stand-in knows, per project in the data. In memory: each account's orders. Projects (minimum, step,
 * risk level, quota) and the demo accounts' risk levels come from backend-orders.json. An appointment is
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

        Order(JsonObject project, long termId, BigDecimal amount) {
            this.project = project;
            this.termId = termId;
            this.amount = amount;
        }

        long projectId() {
            return project.get("projectId").getAsLong();
        }
    }

    private BackendOrders() {
    }

    static void register() {
        Backend.on("POST", "/api/checkAppoint", false, BackendOrders::checkAppoint);
        Backend.on("POST", "/api/riskCheck", false, BackendOrders::riskCheck);
        Backend.on("POST", "/api/checkFirstBook", false, BackendOrders::checkFirstBook);
        Backend.on("POST", "/api/appoint", false, BackendOrders::appoint);
        Backend.on("GET", "/api/appointStatus", false, BackendOrders::appointStatus);
        Backend.on("GET", "/api/nowTime", false, in -> Backend.ok(String.valueOf(System.currentTimeMillis())));
        Backend.on("GET", "/api/trade", false, BackendOrders::trade);
        Backend.on("GET", "/api/canceledOrders", false, BackendOrders::canceledOrders);
        Backend.on("GET", "/api/contract/orders/{orderId}", false, BackendOrders::contractOrders);
        Backend.on("GET", "/api/contract/confirmInfo/{contractId}", false, BackendOrders::confirmInfo);
        Backend.on("POST", "/api/contract/prepare", false, BackendOrders::prepare);
        Backend.on("POST", "/api/contract/download", false, BackendOrders::download);
        Backend.on("GET", "/api/contract/{contractId}", false, BackendOrders::contracts);
        Backend.on("GET", "/api/contract/sendEmail/{contractId}", false, BackendOrders::sendEmail);
    }

    static JsonObject project(String projectId) {
        for (JsonElement p : DATA.getAsJsonArray("projects")) {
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
        JsonElement level = DATA.getAsJsonObject("riskLevels").get(in.me.phone);
        Backend.check(level != null, "TA091", "您还未进行风险测评，请先完成风险测评");
        Backend.check(level.getAsInt() >= p.get("riskLevel").getAsInt(), "TA092", "您的风险承受能力低于该产品的风险等级");
        return Backend.ok("风险匹配");
    }

    private static Reply checkFirstBook(Backend.In in) {
        return Backend.ok(live(in, project(in.body("projectId")).get("projectId").getAsLong()) == null);
    }

    /** First booking: at least investMin; any booking: investMin plus whole steps of minAddAmount. */
    private static Reply appoint(Backend.In in) {
        JsonObject p = project(in.body("projectId"));
        BigDecimal amount = new BigDecimal(in.body("amount")).stripTrailingZeros();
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

    // ---- contracts

    /** The e-mail addresses a contract was sent to, as the mail server got them. */
    public static List<String> emails(long contractId) {
        for (List<Order> all : ORDERS.values()) {
            for (Order o : all) {
                if (o.contractId == contractId) {
                    return o.emails;
                }
            }
        }
        return List.of();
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
        m.put("riskDesc", "R" + o.project.get("riskLevel").getAsInt());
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
}
