/*
 * Part of the backend stand-in (see Backend): assets, transactions and bank cards. In memory, by the account's
 * phone: the orders (the demo user's seeded from backend-assets.json; addOrder for the ordering calls), the
 * redemptions asked for, the profit allotments read, the bank cards and their public-fund certifications (SMS code by
 * cacheKey), the uploaded images and the report e-mails sent. Assets and profit allotments are computed from the paid
 * orders (the public amount from the fund area's holdings); product names and currencies are the catalogue's
 * (backend-home.json); banks, currency names and allotment rates come from backend-assets.json.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public final class BackendAssets {
    static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            BackendAssets.class.getResourceAsStream("/backend-assets.json"), StandardCharsets.UTF_8), JsonObject.class);
    private static final int PAGE = 10;
    private static final AtomicLong IDS = new AtomicLong(70000);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An order as the assets read it: only PAID orders count. */
    public static final class Order {
        long orderId;
        String phone;
        long projectId;
        String projectName;
        String groupId;
        /** fixedIncome, privateEquity or secondaryMarket. */
        String category;
        String currency;
        BigDecimal amount;
        long sortNum;
        String status;
    }

    static final class Card {
        final long bankCardId = IDS.incrementAndGet();
        final String id = "bc" + Long.toHexString(bankCardId);
        final String phone;
        String accountName, cardNo, deposit, province, city, subbranch, imageUrl, exchangeBankCode;
        int publicStatus = 1;
        boolean validity;

        Card(String phone) {
            this.phone = phone;
        }
    }

    static final Map<String, List<Order>> ORDERS = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> REDEMPTIONS = new ConcurrentHashMap<>();
    static final Map<String, List<String>> READ_ALLOTS = new ConcurrentHashMap<>();
    static final Map<String, List<Card>> CARDS = new ConcurrentHashMap<>();
    /** phone + date → card submissions (adds and edits) that day. */
    private static final Map<String, Integer> SUBMITS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    /** The images uploaded (the orders area serves api/upload). */
    static final Map<String, byte[]> IMAGES = BackendOrders.IMAGES;
    /** The report e-mails sent: {email, announcements}. */
    public static final List<Map<String, Object>> MAILS = new CopyOnWriteArrayList<>();

    private BackendAssets() {
    }

    static void register() {
        for (Order o : new Gson().fromJson(DATA.get("orders"), Order[].class)) {
            Map<String, Object> product = BackendHome.product(o.projectId);
            o.projectName = (String) product.get("name");
            o.currency = (String) product.get("raiseCurrency");
            addOrder(o);
        }
        for (JsonElement e : DATA.getAsJsonArray("redemptions")) {
            Map<String, Object> m = new LinkedHashMap<>(new Gson().fromJson(e, Map.class));
            REDEMPTIONS.computeIfAbsent((String) m.remove("phone"), p -> new CopyOnWriteArrayList<>()).add(m);
        }
        Backend.on("GET", "/api/assets", false, BackendAssets::totalAsset);
        Backend.on("GET", "/api/assetsDetails", false, BackendAssets::assets);
        Backend.on("GET", "/api/assets/projectEventAndProfitAllot", false, BackendAssets::unreadAllots);
        Backend.on("POST", "/api/profitAllot/customer/query", false, BackendAssets::allots);
        Backend.on("POST", "/api/profitAllot/read", false, BackendAssets::readAllots);
        Backend.on("POST", "/api/order/redeemOrder", false, BackendAssets::redemptions);
        Backend.on("POST", "/api/redeem", false, BackendAssets::redeem);
        Backend.on("POST", "/api/asset/announcementsExport", false, BackendAssets::export);
        Backend.on("GET", "/ress/dataDictionaryGroups/search/findByCode", true, BackendAssets::dictionary);
        Backend.on("GET", "/ress/bankCards", false, BackendAssets::cards);
        Backend.on("POST", "/ress/bankCards", false, BackendAssets::addCard);
        Backend.on("GET", "/ress/bankCards/{id}", false, in -> Reply.json(hal(card(in))));
        Backend.on("PATCH", "/ress/bankCards/{id}", false, BackendAssets::editCard);
        Backend.on("DELETE", "/ress/bankCards/{id}", false, BackendAssets::deleteCard);
    }

    /** Adds an order to its phone's store (the ordering calls' way in). */
    public static void addOrder(Order o) {
        ORDERS.computeIfAbsent(o.phone, p -> new CopyOnWriteArrayList<>()).add(o);
    }

    /** The last certification code sent to this phone, as the phone shows it. */
    public static String smsCode(String phone) {
        return SMS.get(phone);
    }

    // ---- assets

    private static List<Order> paid(Backend.In in) {
        return ORDERS.getOrDefault(in.me.phone, List.of()).stream()
                .filter(o -> "PAID".equals(o.status)).collect(Collectors.toList());
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Reply totalAsset(Backend.In in) {
        Map<String, BigDecimal> byCurrency = new LinkedHashMap<>();
        BigDecimal pub = BackendFunds.total(in.me);
        for (Order o : paid(in)) {
            byCurrency.merge(o.currency, o.amount, BigDecimal::add);
        }
        List<Map<String, Object>> details = new ArrayList<>();
        byCurrency.forEach((currency, amount) -> {
            Map<String, Object> m = new LinkedHashMap<>(new Gson().fromJson(
                    DATA.getAsJsonObject("currencies").get(currency), Map.class));
            m.put("typeName", currency);
            m.put("amount", amount);
            details.add(m);
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("privateShow", true);
        m.put("publicShow", true);
        m.put("publicAmount", money(pub));
        m.put("privateAssetsDetails", details);
        return Backend.ok(m);
    }

    private static Reply assets(Backend.In in) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, String> lists = Map.of("fixedIncome", "assetsDetail4FixedIncomes",
                "privateEquity", "assetsDetail4PrivateEquities", "secondaryMarket", "assetsDetail4SecondaryMarkets");
        lists.forEach((category, list) -> m.put(list, paid(in).stream()
                .filter(o -> o.category.equals(category) && o.currency.equals(in.q("raiseCurrency")))
                .map(o -> Map.of("groupId", o.groupId, "sortNum", o.sortNum, "projectId", o.projectId,
                        "name", o.projectName, "amount", money(o.amount)))
                .collect(Collectors.toList())));
        return Backend.ok(m);
    }

    /** Every allotment of the user's paid orders up to today, newest first. */
    private static List<Map<String, Object>> allotments(Backend.In in) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("allotments")) {
            JsonObject a = e.getAsJsonObject();
            if (LocalDate.parse(a.get("profitDate").getAsString()).isAfter(LocalDate.now())) {
                continue;
            }
            for (Order o : paid(in)) {
                if (o.projectId == a.get("projectId").getAsLong()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("customerId", in.me.id);
                    m.put("projectId", o.projectId);
                    m.put("projectName", o.projectName);
                    m.put("assignedAmount", money(o.amount.multiply(a.get("rate").getAsBigDecimal())));
                    m.put("profitDate", a.get("profitDate").getAsString());
                    m.put("read", READ_ALLOTS.getOrDefault(in.me.phone, List.of()).contains(o.projectId + "@" + m.get("profitDate")));
                    list.add(m);
                }
            }
        }
        list.sort((a, b) -> ((String) b.get("profitDate")).compareTo((String) a.get("profitDate")));
        return list;
    }

    private static Reply unreadAllots(Backend.In in) {
        return Backend.ok(Map.of("profitAllots", allotments(in).stream()
                .filter(m -> !(Boolean) m.get("read")).collect(Collectors.toList())));
    }

    /** Marks every allotment shown so far as read. */
    private static Reply readAllots(Backend.In in) {
        List<String> read = READ_ALLOTS.computeIfAbsent(in.me.phone, p -> new CopyOnWriteArrayList<>());
        allotments(in).forEach(m -> read.add(m.get("projectId") + "@" + m.get("profitDate")));
        return Backend.ok(null);
    }

    /** Page {page} (from 1) of a list as {totalPageCount, dataList}. */
    private static Reply page(Backend.In in, List<?> items) {
        int page = Math.max(1, in.r.json().has("page") ? in.r.json().get("page").getAsInt() : 1);
        return Backend.ok(Map.of("totalPageCount", (items.size() + PAGE - 1) / PAGE,
                "dataList", items.subList(Math.min((page - 1) * PAGE, items.size()), Math.min(page * PAGE, items.size()))));
    }

    private static Reply allots(Backend.In in) {
        return page(in, allotments(in));
    }

    private static Reply redemptions(Backend.In in) {
        return page(in, REDEMPTIONS.getOrDefault(in.me.phone, List.of()));
    }

    /** share in units (the form's ten thousands × 10000), 0 for all of it; the user must hold a paid order of the project. */
    private static Reply redeem(Backend.In in) {
        long projectId = in.r.json().has("projectId") ? in.r.json().get("projectId").getAsLong() : 0;
        long share = in.r.json().has("share") ? in.r.json().get("share").getAsLong() : 0;
        Order held = paid(in).stream().filter(o -> o.projectId == projectId).findFirst().orElse(null);
        Backend.check(held != null, "TA301", "未持有该产品");
        BigDecimal units = share == 0 ? held.amount : new BigDecimal(share);
        Backend.check(units.signum() > 0 && units.compareTo(held.amount) <= 0, "TA302", "赎回份额须大于0且不超过持有份额");
        Backend.check(IMAGES.containsKey(in.body("imgUrl")), "TA303", "请上传赎回申请书");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("projectName", held.projectName);
        m.put("share", units.stripTrailingZeros().toPlainString());
        m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        REDEMPTIONS.computeIfAbsent(in.me.phone, p -> new CopyOnWriteArrayList<>()).add(0, m);
        return Backend.ok("赎回申请已提交");
    }

    /** For the orders area's paidInfo: the user's paid order of this id (a holding), or null. */
    static Order held(Backend.In in, long orderId) {
        return paid(in).stream().filter(o -> o.orderId == orderId).findFirst().orElse(null);
    }

    private static Reply export(Backend.In in) {
        String email = in.body("email");
        Backend.check(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "TA311", "邮箱格式不正确");
        JsonElement list = in.r.json().get("announcements");
        Backend.check(list != null && list.isJsonObject() && list.getAsJsonObject().size() > 0, "TA312", "请选择报告");
        MAILS.add(Map.of("email", email, "announcements", list.toString()));
        return Backend.ok("已发送至" + email);
    }


    // ---- bank cards

    private static Reply dictionary(Backend.In in) {
        JsonArray entries = DATA.getAsJsonArray(in.q("code") + "s");
        if (entries == null) {
            return BackendInvestor.dictionaryGroup(in); // the country list is the investor area's
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i).getAsJsonObject();
            // a group's entries (memberCode's) carry their choices, valued 1, 2, ... in the data's order
            List<Map<String, Object>> child = new ArrayList<>();
            for (int j = 0; e.has("child") && j < e.getAsJsonArray("child").size(); j++) {
                child.add(Map.of("value", String.valueOf(j + 1), "name", e.getAsJsonArray("child").get(j).getAsString(), "sortNo", j + 1));
            }
            list.add(Map.of("dataDictionaryId", i + 1, "code", e.get("code").getAsString(), "value", e.get("code").getAsString(),
                    "name", e.get("name").getAsString(), "sortNo", i + 1, "disabled", false, "child", child));
        }
        return Reply.json(Backend.hal(Map.of("dataDictionaries", list), "/ress/dataDictionaryGroups/search/findByCode?code=" + in.q("code")));
    }

    private static List<Card> cards(String phone) {
        return CARDS.computeIfAbsent(phone, p -> new CopyOnWriteArrayList<>());
    }

    private static Card card(Backend.In in) {
        return cards(in.me.phone).stream().filter(c -> c.id.equals(in.vars.get("id"))).findFirst()
                .orElseThrow(() -> new Backend.Fail("TA120", "银行卡不存在"));
    }

    private static Card cardById(Backend.In in) {
        return card(in.me, Long.parseLong(in.vars.getOrDefault("id", in.r.json().has("bankCardId") ? in.r.json().get("bankCardId").getAsString() : "0")));
    }

    private static boolean isPublicBank(Card c) {
        for (JsonElement code : DATA.getAsJsonArray("publicBanks")) {
            if (code.getAsString().equals(c.exchangeBankCode)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> hal(Card c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bankCardId", c.bankCardId);
        m.put("accountName", c.accountName);
        m.put("cardNo", c.cardNo);
        m.put("cardNoMask", c.cardNo.substring(0, 4) + c.cardNo.substring(4, c.cardNo.length() - 4).replaceAll(".", "*")
                + c.cardNo.substring(c.cardNo.length() - 4));
        m.put("exchangeBankCode", c.exchangeBankCode);
        m.put("deposit", c.deposit);
        m.put("province", c.province);
        m.put("city", c.city);
        m.put("subbranch", c.subbranch);
        m.put("imageUrl", c.imageUrl);
        m.put("validity", c.validity);
        m.put("publicStatus", c.publicStatus);
        return Backend.hal(m, "/ress/bankCards/" + c.id);
    }

    private static Reply cards(Backend.In in) {
        int page = in.q("page").isEmpty() ? 0 : Integer.parseInt(in.q("page"));
        List<Map<String, Object>> list = cards(in.me.phone).stream().map(BackendAssets::hal).collect(Collectors.toList());
        return Reply.json(Backend.halPage("bankCards", list, page, PAGE, "/ress/bankCards?page=" + page));
    }

    /** A body field, or the card's value where the body leaves it out (PATCH). */
    private static String field(Backend.In in, String name, String current) {
        return in.r.json().has(name) ? in.body(name) : current == null ? "" : current;
    }

    /** Takes the body's fields into the card: bank from the dictionary, a 12–19 digit number, a branch unless abroad. */
    private static void fill(Backend.In in, Card c) {
        String today = in.me.phone + LocalDate.now();
        Backend.check(SUBMITS.merge(today, 1, Integer::sum) <= DATA.get("cardsPerDay").getAsInt(), "TA121", "今日提交次数已达上限");
        String bank = field(in, "deposit", c.deposit);
        String code = null;
        for (JsonElement e : DATA.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(bank)) {
                code = e.getAsJsonObject().get("code").getAsString();
            }
        }
        Backend.check(code != null, "TA122", "不支持该银行");
        String account = field(in, "accountName", c.accountName);
        String number = field(in, "cardNo", c.cardNo);
        String province = field(in, "province", c.province);
        String city = field(in, "city", c.city);
        String branch = field(in, "subbranch", c.subbranch);
        String image = field(in, "imageUrl", c.imageUrl);
        Backend.check(!account.isEmpty(), "TA123", "请填写开户名");
        Backend.check(number.matches("\\d{12,19}"), "TA124", "银行卡号格式不正确");
        Backend.check(!province.isEmpty() && !city.isEmpty(), "TA125", "请选择开户城市");
        Backend.check("国外".equals(province) || !branch.isEmpty(), "TA126", "请填写开户支行");
        Backend.check(IMAGES.containsKey(image), "TA127", "请上传银行卡照片");
        Backend.check(cards(c.phone).stream().noneMatch(o -> o != c && o.cardNo.equals(number)), "TA128", "该银行卡已添加");
        c.accountName = account;
        c.cardNo = number;
        c.deposit = bank;
        c.exchangeBankCode = code;
        c.province = province;
        c.city = city;
        c.subbranch = branch;
        c.imageUrl = image;
    }

    private static Reply addCard(Backend.In in) {
        Card c = new Card(in.me.phone);
        fill(in, c);
        cards(in.me.phone).add(c);
        return Reply.json(hal(c));
    }

    private static Reply editCard(Backend.In in) {
        Card c = card(in);
        String before = c.cardNo;
        fill(in, c);
        if (!before.equals(c.cardNo)) {
            c.publicStatus = 1;
            c.validity = false;
        }
        return Reply.json(hal(c));
    }

    private static Reply deleteCard(Backend.In in) {
        Card c = card(in);
        Backend.check(!BackendFunds.inUse(in.me, c.bankCardId), "TA129", "该银行卡尚有基金份额或定投计划，暂不能删除");
        cards(in.me.phone).remove(c);
        return Reply.json(hal(c));
    }

    /**
     * For the fund area's sendByCardId (BackendFunds): the phone that gets the code for a card of this area —
     * the bank's phone (a public-fund bank) or else the account's own phone; null for a card this area doesn't hold.
     */
    static String certifyPhone(Backend.In in) {
        long id = in.r.json().has("bankCardId") ? in.r.json().get("bankCardId").getAsLong() : 0;
        return find(in.me, id).map(c -> isPublicBank(c) ? in.body("mobileNo") : in.me.phone).orElse(null);
    }

    /** The user's card of this id, if this area holds it. */
    private static Optional<Card> find(Backend.Account me, long cardId) {
        return cards(me.phone).stream().filter(c -> c.bankCardId == cardId).findFirst();
    }

    /** The user's card of this id (bank name, number); the fund area's too. */
    static Card card(Backend.Account me, long cardId) {
        return find(me, cardId).orElseThrow(() -> new Backend.Fail("TA120", "银行卡不存在"));
    }

    /** For the fund area's checkBank: whether the card's bank serves public funds; null for a card this area doesn't hold. */
    static Boolean publicBank(Backend.Account me, long cardId) {
        return find(me, cardId).map(BackendAssets::isPublicBank).orElse(null);
    }

    /** The code the phone received. */
    static void codeSent(String phone, String code) {
        SMS.put(phone, code);
    }

    /** The card passed the public-fund certification (BackendFunds' addBankCard). */
    static void certified(Backend.Account me, long cardId) {
        find(me, cardId).ifPresent(c -> {
            c.publicStatus = 2;
            c.validity = true;
        });
    }
}
