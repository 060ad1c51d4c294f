/*
 * Stand-in for the backend's public-fund calls (api/puboffered/..., api/tradePasswd, api/verifyTradePw,
 * api/checkPhone, api/readPubOffered). The fund list, limits, fees and supported banks come from
 * backend-funds.json; per account it keeps the fund account (address, authorised cards), the transaction
 * password, one-use password tickets (cacheKey), orders (in transit until confirmed confirmAfterMs later),
 * holdings per card, fixed plans and confirmed records.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import org.apache.commons.codec.digest.DigestUtils;

public final class BackendFunds {
    static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            BackendFunds.class.getResourceAsStream("/backend-funds.json"), StandardCharsets.UTF_8), JsonObject.class);
    private static final Map<Long, Funds> STATE = new ConcurrentHashMap<>();
    /** Bank verification cacheKey → [account id, card id, phone, code]; trade-password ticket → account id. */
    private static final Map<String, String[]> VERIFY = new ConcurrentHashMap<>();
    private static final Map<String, Long> TICKETS = new ConcurrentHashMap<>();
    private static final AtomicLong SHEETS = new AtomicLong(20000);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One account's funds. */
    static final class Funds {
        boolean opened;
        String address;
        final Set<Long> cards = new LinkedHashSet<>();
        String tradePwHash;
        boolean phoneChecked;
        final Set<String> readFiles = ConcurrentHashMap.newKeySet();
        final List<Order> orders = new ArrayList<>();
        /** fundCode + "/" + card id → shares (none held: no entry). */
        final Map<String, BigDecimal> shares = new LinkedHashMap<>();
        final Map<String, BigDecimal> cost = new LinkedHashMap<>();
        final List<Map<String, Object>> plans = new ArrayList<>();
        final List<Map<String, Object>> records = new ArrayList<>();
    }

    /** An application: a purchase (amount) or a redemption (shares), confirmed at {@code due}. */
    static final class Order {
        final String sheet = String.valueOf(SHEETS.incrementAndGet());
        final String fund;
        final long card;
        final String business;
        final BigDecimal amount;
        final BigDecimal vol;
        final boolean paid;
        /** The cost a redemption took from the holding (given back when it is cancelled). */
        BigDecimal cost = BigDecimal.ZERO;
        final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final long due = System.currentTimeMillis() + DATA.get("confirmAfterMs").getAsLong();

        Order(String fund, long card, String business, BigDecimal amount, BigDecimal vol, boolean paid) {
            this.fund = fund;
            this.card = card;
            this.business = business;
            this.amount = amount;
            this.vol = vol;
            this.paid = paid;
        }
    }

    private BackendFunds() {
    }

    static void register() {
        Backend.on("GET", "/api/puboffered/funds", false, BackendFunds::funds);
        Backend.on("GET", "/api/puboffered/funds/{fundCode}/1", false, BackendFunds::fee);
        Backend.on("GET", "/api/puboffered/queryFundFile", false, BackendFunds::queryFundFile);
        Backend.on("GET", "/api/readPubOffered", false, BackendFunds::readFundFile);
        Backend.on("GET", "/api/puboffered/riskCheck", false, BackendFunds::riskCheck);
        Backend.on("GET", "/api/puboffered/queryRedeemToDate", false, BackendFunds::redeemToDate);
        Backend.on("GET", "/api/puboffered/supportBanks", false, BackendFunds::supportBanks);
        Backend.on("POST", "/api/puboffered/sendByCardId", false, BackendFunds::sendByCardId);
        Backend.on("POST", "/api/puboffered/addBankCard", false, BackendFunds::addBankCard);
        Backend.on("GET", "/api/puboffered/checkBank/{bankCardId}", false, BackendFunds::checkBank);
        Backend.on("POST", "/api/puboffered/openAccount", false, BackendFunds::openAccount);
        Backend.on("POST", "/api/checkPhone", false, BackendFunds::checkPhone);
        Backend.on("POST", "/api/tradePasswd", false, BackendFunds::tradePasswd);
        Backend.on("POST", "/api/verifyTradePw", false, BackendFunds::verifyTradePw);
        Backend.on("POST", "/api/puboffered/subscribe/{cacheKey}", false, BackendFunds::subscribe);
        Backend.on("POST", "/api/puboffered/fixedBuy/{cacheKey}", false, BackendFunds::fixedBuy);
        Backend.on("POST", "/api/puboffered/stopFixed/{cacheKey}", false, BackendFunds::stopFixed);
        Backend.on("POST", "/api/puboffered/redeem/{cacheKey}", false, BackendFunds::redeem);
        Backend.on("POST", "/api/puboffered/cancelOrder/{cacheKey}", false, BackendFunds::cancelOrder);
        Backend.on("GET", "/api/puboffered/onRoute", false, BackendFunds::onRoute);
        Backend.on("GET", "/api/puboffered/assetAllocation", false, BackendFunds::assetAllocation);
        Backend.on("GET", "/api/puboffered/assetAllocationDetail", false, BackendFunds::assetDetail);
        Backend.on("GET", "/api/puboffered/fixedPlan", false, BackendFunds::fixedPlan);
        Backend.on("GET", "/api/puboffered/dividends", false, in -> page(new ArrayList<>(), in));
        Backend.on("GET", "/api/puboffered/tradeConfirm", false, BackendFunds::tradeConfirm);
    }

    /** What init's user shows of the fund account. */
    static void user(Backend.Account a, Map<String, Object> user) {
        Funds f = of(a);
        user.put("pubOpened", f.opened);
        user.put("address", f.address);
    }

    /** The code texted for a bank verification (the card holder's phone shows it). */
    public static String bankCode(String phone) {
        return VERIFY.values().stream().filter(v -> v[2].equals(phone)).map(v -> v[3]).reduce((x, y) -> y).orElse(null);
    }

    // ---- state

    static Funds of(Backend.Account a) {
        return STATE.computeIfAbsent(a.id, id -> new Funds());
    }

    /** Confirms the orders now due: purchases become shares at the fund's nav, redemptions money. */
    private static Funds settled(Backend.Account a) {
        Funds f = of(a);
        synchronized (f) {
            for (Order o : new ArrayList<>(f.orders)) {
                if (!o.paid || o.due > System.currentTimeMillis()) {
                    continue;
                }
                f.orders.remove(o);
                JsonObject fund = fund(o.fund);
                BigDecimal nav = new BigDecimal(fund.get("nav").getAsString());
                String key = o.fund + "/" + o.card;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("fundname", fund.get("fundname").getAsString());
                r.put("fundcode", o.fund);
                r.put("businessname", o.business);
                r.put("transactioncfmdate", LocalDate.now().toString());
                if (o.amount != null) {
                    BigDecimal vol = o.amount.divide(nav, 2, RoundingMode.DOWN);
                    f.shares.merge(key, vol, BigDecimal::add);
                    f.cost.merge(key, o.amount, BigDecimal::add);
                    r.put("confirmedamount", o.amount.toPlainString());
                    r.put("confirmedvol", vol.toPlainString());
                } else {
                    r.put("confirmedamount", o.vol.multiply(nav).setScale(2, RoundingMode.DOWN).toPlainString());
                    r.put("confirmedvol", o.vol.toPlainString());
                }
                f.records.add(0, r);
            }
        }
        return f;
    }

    static JsonObject fund(String code) {
        for (JsonElement e : DATA.getAsJsonArray("funds")) {
            if (e.getAsJsonObject().get("fundcode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail("PF001", "基金不存在");
    }

    private static Funds opened(Backend.In in) {
        Funds f = settled(in.me);
        Backend.check(f.opened, "PF002", "请先开通基金账户");
        return f;
    }

    /** Takes the one-use ticket verifyTradePw handed out. */
    private static Funds ticket(Backend.In in) {
        Long id = TICKETS.remove(in.vars.get("cacheKey"));
        Backend.check(id != null && id == in.me.id, "PF003", "交易密码验证已失效，请重新输入");
        return opened(in);
    }

    private static BigDecimal amount(Backend.In in, String name) {
        try {
            BigDecimal v = new BigDecimal(in.body(name));
            Backend.check(v.signum() > 0, "PF004", "金额须大于0");
            return v;
        } catch (NumberFormatException e) {
            throw new Backend.Fail("PF004", "金额格式不正确");
        }
    }

    private static Reply page(List<?> items, Backend.In in) {
        int size = DATA.get("pageSize").getAsInt();
        int page = Math.max(1, Integer.parseInt(in.q("page").isEmpty() ? "1" : in.q("page")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalpage", (items.size() + size - 1) / size);
        m.put("resultset", items.subList(Math.min((page - 1) * size, items.size()), Math.min(page * size, items.size())));
        return Backend.ok(m);
    }

    // ---- catalogue

    private static Reply funds(Backend.In in) {
        String q = in.q("q");
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("funds")) {
            JsonObject f = e.getAsJsonObject();
            boolean hit = in.r.query.containsKey("q")
                    ? !q.isEmpty() && (f.get("fundcode").getAsString().contains(q) || f.get("fundname").getAsString().contains(q))
                    : f.get("fundtype").getAsString().equals(in.q("fundType"));
            if (hit) {
                list.add(f);
            }
        }
        return page(list, in);
    }

    /** The tiered fees, answered bare (no HttpResult). */
    private static Reply fee(Backend.In in) {
        JsonObject f = fund(in.vars.get("fundCode"));
        Map<String, Object> tiers = new LinkedHashMap<>();
        tiers.put("applyfee", f.get("applyfee"));
        tiers.put("fixedinvestfee", f.get("fixedinvestfee"));
        return Reply.json(Map.of("tatandardfee", tiers));
    }

    private static Reply queryFundFile(Backend.In in) {
        JsonObject f = fund(in.q("fundCode"));
        return Backend.ok(f.has("fileId") && !of(in.me).readFiles.contains(in.q("fundCode"))
                ? Map.of("fileId", f.get("fileId").getAsString()) : null);
    }

    private static Reply readFundFile(Backend.In in) {
        fund(in.q("fundCode"));
        of(in.me).readFiles.add(in.q("fundCode"));
        return Backend.ok(null);
    }

    /** The user's risk level (the questionnaire's, 10 to 50, 0 without one) against the fund's R1 to R5. */
    private static Reply riskCheck(Backend.In in) {
        JsonObject f = fund(in.q("fundCode"));
        Backend.check(BackendInvestor.riskLevel(in.me) >= 10 * f.get("riskLevel").getAsInt(), "PF005",
                "该产品风险等级为R" + f.get("riskLevel").getAsInt() + "，超出您的风险承受能力");
        return Backend.ok(null);
    }

    private static Reply redeemToDate(Backend.In in) {
        boolean money = fund(in.q("fundCode")).get("fundtype").getAsString().equals("2");
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("tradeApplyTimeDesc", "交易日15:00前");
        day.put("applyConfirm", "T+1日确认份额");
        day.put("redeemConfirm", money ? "T+1日到账" : "T+3日到账");
        return Backend.ok(Map.of("contentDetail", Map.of("daypayment", money ? "1" : "3"), "dayOfRedeem", List.of(day)));
    }

    private static Reply supportBanks(Backend.In in) {
        return Backend.ok(Map.of("bankList", DATA.get("supportBanks")));
    }

    // ---- account, cards, passwords

    /** Texts a code to the card's phone (pubAuthflag: the phone typed for a newly authorised card, else the user's own). */
    /** The code goes to the typed phone, or where the bank-card area says for a card it holds. */
    private static Reply sendByCardId(Backend.In in) {
        String phone = BackendAssets.certifyPhone(in);
        phone = phone == null ? in.body("mobileNo") : phone;
        Backend.check(phone.matches("1[3-9]\\d{9}"), "TA004", "手机号格式不正确");
        Backend.check(!in.body("bankCardId").isEmpty() && Long.parseLong(in.body("bankCardId")) > 0, "PF006", "请选择银行卡");
        String key = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        VERIFY.put(key, new String[]{String.valueOf(in.me.id), in.body("bankCardId"), phone, code});
        BackendAssets.codeSent(phone, code);
        return Backend.ok(Map.of("cacheKey", key));
    }

    private static long verified(Backend.In in) {
        String[] v = VERIFY.get(in.body("cacheKey"));
        Backend.check(v != null && v[0].equals(String.valueOf(in.me.id)) && v[3].equals(in.body("verifyCode")),
                "TA003", "验证码错误或已失效");
        VERIFY.remove(in.body("cacheKey"));
        return Long.parseLong(v[1]);
    }

    private static Reply openAccount(Backend.In in) {
        Funds f = of(in.me);
        Backend.check(!f.opened, "PF007", "基金账户已开通");
        Backend.check(in.body("address").trim().length() >= 2, "PF008", "请填写联系地址");
        long card = verified(in);
        f.cards.add(card);
        BackendAssets.certified(in.me, card);
        f.address = in.body("address").trim();
        f.opened = true;
        return Backend.ok(null);
    }

    /** Certifies the card for public funds; with a fund account open it becomes one of its cards. */
    private static Reply addBankCard(Backend.In in) {
        long card = verified(in);
        if (settled(in.me).opened) {
            of(in.me).cards.add(card);
        }
        BackendAssets.certified(in.me, card);
        return Backend.ok("认证成功");
    }

    /** A card of the bank-card area: does its bank serve public funds; else: is it one of the fund account's cards. */
    private static Reply checkBank(Backend.In in) {
        long card = Long.parseLong(in.vars.get("bankCardId"));
        Boolean publicBank = BackendAssets.publicBank(in.me, card);
        return Backend.ok(publicBank != null ? publicBank : of(in.me).cards.contains(card));
    }

    private static Reply checkPhone(Backend.In in) {
        Backend.checkCode("checkPhone_", in.me.phone, in.body("verifyCode"));
        of(in.me).phoneChecked = true;
        return Backend.ok(null);
    }

    /** Sets the password: the first after opening the account, later ones after checkPhone. */
    private static Reply tradePasswd(Backend.In in) {
        Funds f = opened(in);
        Backend.check(f.tradePwHash == null || f.phoneChecked, "PF009", "请先验证手机号");
        Backend.check(in.body("tradePw").matches("\\d{6}"), "PF010", "交易密码须为6位数字");
        Backend.check(in.body("tradePw").equals(in.body("verifyTradePw")), "PF011", "两次输入的密码不一致");
        f.tradePwHash = DigestUtils.sha256Hex(in.body("tradePw"));
        f.phoneChecked = false;
        return Backend.ok(null);
    }

    private static Reply verifyTradePw(Backend.In in) {
        Funds f = opened(in);
        Backend.check(f.tradePwHash != null, "PF012", "请先设置交易密码");
        Backend.check(f.tradePwHash.equals(DigestUtils.sha256Hex(in.body("tradePw"))), "PF013", "交易密码错误");
        String key = UUID.randomUUID().toString();
        TICKETS.put(key, in.me.id);
        return Backend.ok(Map.of("cacheKey", key));
    }

    // ---- trading

    private static long card(Funds f, Backend.In in) {
        long card = Long.parseLong(in.body("bankCardId").isEmpty() ? "0" : in.body("bankCardId"));
        Backend.check(f.cards.contains(card), "PF014", "该银行卡未开通基金交易");
        return card;
    }

    /** applyType 1: paid online (confirmed later); 0: waits for the transfer, cancelable meanwhile. */
    private static Reply subscribe(Backend.In in) {
        Funds f = ticket(in);
        JsonObject fund = fund(in.body("fundCode"));
        Backend.check(!fund.get("subscriptionstatus").getAsString().equals("00"), "PF015", "该基金暂停申购");
        BigDecimal amount = amount(in, "amount");
        Backend.check(amount.compareTo(new BigDecimal(fund.get("first_per_min_22").getAsString())) >= 0
                && amount.compareTo(new BigDecimal(fund.get("first_per_max_22").getAsString())) <= 0, "PF016", "申购金额超出限额");
        long card = card(f, in);
        synchronized (f) {
            f.orders.add(new Order(in.body("fundCode"), card, in.body("businessCode").equals("20") ? "认购" : "申购",
                    amount, null, in.body("applyType").equals("1")));
        }
        return Backend.ok(null);
    }

    private static Reply fixedBuy(Backend.In in) {
        Funds f = ticket(in);
        JsonObject fund = fund(in.body("fundCode"));
        Backend.check(!fund.get("fixedinveststate").getAsString().equals("00"), "PF017", "该基金暂不支持定投");
        BigDecimal amount = amount(in, "amount");
        Backend.check(amount.compareTo(new BigDecimal(fund.get("per_min_39").getAsString())) >= 0
                && amount.compareTo(new BigDecimal(fund.get("per_max_39").getAsString())) <= 0, "PF016", "定投金额超出限额");
        long card = card(f, in);
        int type = Integer.parseInt(in.body("cycleType"));
        int value = Integer.parseInt(in.body("cycleValue"));
        LocalDate today = LocalDate.now();
        LocalDate first = type == 0
                ? (today.getDayOfMonth() < value ? today : today.plusMonths(1)).withDayOfMonth(Math.min(value, 28))
                : today.with(TemporalAdjusters.next(DayOfWeek.of(value)));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("fundname", fund.get("fundname").getAsString());
        p.put("fundcode", in.body("fundCode"));
        p.put("firstinvestamount", amount.toPlainString());
        p.put("totalsuccamount", "0.00");
        String date = first.format(DateTimeFormatter.BASIC_ISO_DATE);
        p.put("nextinvestdate", date);
        p.put("firstinvestdate", date);
        BackendAssets.Card bankCard = BackendAssets.card(in.me, card);
        p.put("bankname", bankCard.deposit);
        p.put("depositacct", bankCard.cardNo);
        p.put("buyplanno", "P" + SHEETS.incrementAndGet());
        p.put("transactionaccountid", "T" + card);
        synchronized (f) {
            f.plans.add(p);
        }
        return Backend.ok(Map.of("firstinvestdate", date));
    }

    private static Reply stopFixed(Backend.In in) {
        Funds f = ticket(in);
        synchronized (f) {
            Backend.check(f.plans.removeIf(p -> p.get("buyplanno").equals(in.body("buyPlanNo"))
                    && p.get("depositacct").equals(in.body("depositAcct"))), "PF018", "定投计划不存在");
        }
        return Backend.ok(null);
    }

    /** Redeems shares of the card's holding (transactionAccountId "T" + card id), at most what is available. */
    private static Reply redeem(Backend.In in) {
        Funds f = ticket(in);
        String code = in.body("fundCode");
        fund(code);
        String account = in.body("transactionAccountId");
        long card = account.startsWith("T") ? Long.parseLong(account.substring(1)) : 0;
        BigDecimal vol = amount(in, "amount");
        synchronized (f) {
            String key = code + "/" + card;
            BigDecimal has = f.shares.getOrDefault(key, BigDecimal.ZERO);
            Backend.check(vol.compareTo(has) <= 0, "PF019", "赎回份额超过可用份额");
            BigDecimal left = has.subtract(vol);
            BigDecimal before = f.cost.getOrDefault(key, BigDecimal.ZERO);
            if (left.signum() == 0) { // redeemed in full: the fund leaves the holdings
                f.shares.remove(key);
                f.cost.remove(key);
            } else {
                f.shares.put(key, left);
                f.cost.computeIfPresent(key, (k, c) -> c.multiply(left).divide(has, 2, RoundingMode.HALF_UP));
            }
            Order o = new Order(code, card, "赎回", null, vol, true);
            o.cost = before.subtract(f.cost.getOrDefault(key, BigDecimal.ZERO));
            f.orders.add(o);
        }
        return Backend.ok(null);
    }

    /** Cancels an order still in transit; a cancelled redemption gives its shares and their cost back. */
    private static Reply cancelOrder(Backend.In in) {
        Funds f = ticket(in);
        synchronized (f) {
            Order o = f.orders.stream().filter(x -> x.sheet.equals(in.body("originalappsheetno"))).findFirst().orElse(null);
            Backend.check(o != null, "PF020", "该申请已确认或不存在，不能撤单");
            f.orders.remove(o);
            if (o.vol != null) {
                f.shares.merge(o.fund + "/" + o.card, o.vol, BigDecimal::add);
                f.cost.merge(o.fund + "/" + o.card, o.cost, BigDecimal::add);
            }
        }
        return Backend.ok(null);
    }

    // ---- assets

    private static Reply onRoute(Backend.In in) {
        Funds f = settled(in.me);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (f) {
            for (Order o : f.orders) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("fundname", fund(o.fund).get("fundname").getAsString());
                m.put("fundcode", o.fund);
                m.put("appsheetno", o.sheet);
                m.put("businessname", o.business);
                m.put("applicationamount", o.amount == null ? "" : o.amount.toPlainString());
                m.put("applicationvol", o.vol == null ? "" : o.vol.toPlainString());
                m.put("transactiondate", o.date);
                m.put("cancelable", true);
                list.add(m);
            }
        }
        return page(list, in);
    }

    /** Value, yesterday's income (day increase) and income to date (value - cost) of each fund held. */
    private static Map<String, BigDecimal[]> holdings(Funds f) {
        Map<String, BigDecimal[]> m = new LinkedHashMap<>();
        synchronized (f) {
            f.shares.forEach((key, vol) -> {
                String code = key.substring(0, key.indexOf('/'));
                JsonObject fund = fund(code);
                BigDecimal value = vol.multiply(new BigDecimal(fund.get("nav").getAsString()));
                String day = fund.get("dayincrease").getAsString();
                BigDecimal yes = day.isEmpty() ? BigDecimal.ZERO : value.multiply(new BigDecimal(day)).divide(BigDecimal.valueOf(100));
                BigDecimal[] sum = m.computeIfAbsent(code, c -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                sum[0] = sum[0].add(value);
                sum[1] = sum[1].add(yes);
                sum[2] = sum[2].add(value.subtract(f.cost.getOrDefault(key, BigDecimal.ZERO)));
            });
        }
        return m;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Whether the card holds fund shares, an order in transit or a running plan (the assets area keeps such a card). */
    static boolean inUse(Backend.Account a, long card) {
        Funds f = of(a);
        synchronized (f) {
            return f.shares.entrySet().stream().anyMatch(e -> e.getKey().endsWith("/" + card))
                    || f.orders.stream().anyMatch(o -> o.card == card)
                    || f.plans.stream().anyMatch(p -> p.get("transactionaccountid").equals("T" + card));
        }
    }

    /** The value of the account's fund holdings (the assets area's public amount). */
    static BigDecimal total(Backend.Account a) {
        return holdings(settled(a)).values().stream().map(v -> v[0]).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static Reply assetAllocation(Backend.In in) {
        Funds f = settled(in.me);
        Map<String, BigDecimal[]> held = holdings(f);
        BigDecimal[] total = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        List<Map<String, Object>> list = new ArrayList<>();
        held.forEach((code, v) -> {
            for (int i = 0; i < 3; i++) {
                total[i] = total[i].add(v[i]);
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("fundCode", code);
            a.put("fundName", fund(code).get("fundname").getAsString());
            a.put("totalAsset", money(v[0]));
            a.put("totalYesIncome", money(v[1]));
            a.put("totalAddIncome", money(v[2]));
            list.add(a);
        });
        int size = DATA.get("pageSize").getAsInt();
        int page = Math.max(1, Integer.parseInt(in.q("page").isEmpty() ? "1" : in.q("page")));
        BigDecimal route;
        synchronized (f) {
            route = f.orders.stream().filter(o -> o.amount != null).map(o -> o.amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalAsset", money(total[0]));
        m.put("totalYesIncome", money(total[1]));
        m.put("totalAddIncome", money(total[2]));
        m.put("amountEnRoute", money(route));
        m.put("countTrade", f.orders.isEmpty() ? "" : String.valueOf(f.orders.size()));
        m.put("totalPage", (list.size() + size - 1) / size);
        m.put("fundAssets", list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size())));
        return Backend.ok(m);
    }

    private static Reply assetDetail(Backend.In in) {
        Funds f = settled(in.me);
        String code = in.q("fundCode");
        JsonObject fund = fund(code);
        BigDecimal[] v = holdings(f).getOrDefault(code, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
        List<Map<String, Object>> cards;
        synchronized (f) {
            cards = f.shares.entrySet().stream().filter(e -> e.getKey().startsWith(code + "/")).map(e -> {
                String card = e.getKey().substring(code.length() + 1);
                Map<String, Object> c = new LinkedHashMap<>();
                BackendAssets.Card bankCard = BackendAssets.card(in.me, Long.parseLong(card));
                c.put("bankName", bankCard.deposit);
                c.put("cardNo", bankCard.cardNo);
                c.put("totalAvailableModel", e.getValue().toPlainString());
                c.put("transactionAccountId", "T" + card);
                return c;
            }).collect(Collectors.toList());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fundName", fund.get("fundname").getAsString());
        m.put("fundCode", code);
        m.put("taNo", fund.get("tano").getAsString());
        m.put("unitNav", fund.get("nav").getAsString());
        m.put("totalVoalanceMode1", money(v[0]));
        m.put("totalAddIncome", money(v[2]));
        m.put("canRedeem", v[0].signum() > 0);
        m.put("fundCards", cards);
        return Backend.ok(m);
    }

    private static Reply fixedPlan(Backend.In in) {
        Funds f = settled(in.me);
        synchronized (f) {
            return page(new ArrayList<>(f.plans), in);
        }
    }

    private static Reply tradeConfirm(Backend.In in) {
        Funds f = settled(in.me);
        synchronized (f) {
            return page(new ArrayList<>(f.records), in);
        }
    }
}
