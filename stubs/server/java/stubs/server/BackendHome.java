/*
 * Stand-in for the backend's home and product calls (api.app-portal.example): home products, products by
 * type and by name (HAL pages sorted by sortType), a product's detail (by its id or a term's stage project),
 * favour/risk, favourites, interest, the message count. Catalogue, banners, public-fund picks and messages
 * come from backend-home.json; favourites, interest and read messages are kept per account. The catalogue is the
 * one every area reads (its entries carry the orders area's fields too); the user's risk level is the questionnaire's.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class BackendHome {
    static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            BackendHome.class.getResourceAsStream("/backend-home.json"), StandardCharsets.UTF_8), JsonObject.class);
    private static final int PAGE_SIZE = 2;
    /** account id → projects of registered interest. */
    public static final Map<Long, Set<Long>> INTERESTS = new ConcurrentHashMap<>();

    private BackendHome() {
    }

    static void register() {
        // init's banners are this area's data
        Backend.DATA.getAsJsonObject("init").add("banners", DATA.get("banners"));
        Backend.on("GET", "/api/homeProjects", false, BackendHome::homeProjects);
        Backend.on("GET", "/ress/projects/search/findByRootType", false, BackendHome::byRootType);
        Backend.on("GET", "/ress/projects/search/name", false, BackendHome::byName);
        Backend.on("GET", "/ress/projects/search/findByProjectId", false, BackendHome::detail);
        Backend.on("GET", "/ress/projects/search/findStageByProjectId", false, BackendHome::stage);
        Backend.on("GET", "/api/option/project/{id}", false, BackendHome::favorRisk);
        Backend.on("POST", "/api/subscribe", false, BackendHome::subscribe);
        Backend.on("GET", "/api/yibairunEntrance", false, BackendHome::yibairun);
    }

    static List<Map<String, Object>> products() {
        List<Map<String, Object>> list = new ArrayList<>();
        DATA.getAsJsonArray("products").forEach(p -> list.add(new Gson().fromJson(p, Map.class)));
        list.sort(Comparator.comparingLong(p -> num(p, "sortType")));
        return list;
    }

    static long num(Map<String, Object> p, String name) {
        return ((Number) p.get(name)).longValue();
    }

    public static Map<String, Object> product(long id) {
        for (Map<String, Object> p : products()) {
            if (num(p, "projectId") == id) {
                return p;
            }
        }
        throw new Backend.Fail("TP001", "产品不存在");
    }

    private static Reply page(Backend.In in, List<Map<String, Object>> list) {
        int page = in.q("page").isEmpty() ? 0 : Integer.parseInt(in.q("page"));
        return Reply.json(Backend.halPage("projects", list, page, PAGE_SIZE, in.r.path));
    }

    private static Reply homeProjects(Backend.In in) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("privateLists", products().stream().filter(p -> Boolean.TRUE.equals(p.get("home"))).collect(Collectors.toList()));
        m.put("publicLists", DATA.get("publicFunds"));
        return Backend.ok(m);
    }

    private static Reply byRootType(Backend.In in) {
        long rootType = Long.parseLong(in.q("rootType"));
        return page(in, products().stream().filter(p -> num(p, "rootType") == rootType).collect(Collectors.toList()));
    }

    private static Reply byName(Backend.In in) {
        return page(in, products().stream().filter(p -> ((String) p.get("name")).contains(in.q("q"))).collect(Collectors.toList()));
    }

    private static Reply detail(Backend.In in) {
        return Reply.json(Backend.hal(product(Long.parseLong(in.q("id"))), in.r.path));
    }

    /** The product whose id or one of whose terms' stage project is projectId. */
    private static Reply stage(Backend.In in) {
        long id = Long.parseLong(in.q("projectId"));
        for (Map<String, Object> p : products()) {
            if (num(p, "projectId") == id || ((List<Map<String, Object>>) p.get("terms")).stream().anyMatch(t -> num(t, "stageProjectId") == id)) {
                return Reply.json(Backend.hal(p, in.r.path));
            }
        }
        throw new Backend.Fail("TP001", "产品不存在");
    }

    private static Reply favorRisk(Backend.In in) {
        long id = Long.parseLong(in.vars.get("id"));
        long risk = num(product(id), "riskLevel");
        int level = BackendInvestor.riskLevel(in.me);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("riskLevel", risk);
        m.put("riskMatched", level == 0 ? 0 : level >= risk ? 10 : 30);
        m.put("favored", BackendMine.favoured(in.me.id, id));
        return Backend.ok(m);
    }

    private static Set<Long> of(Map<Long, Set<Long>> map, Backend.In in) {
        return map.computeIfAbsent(in.me.id, k -> ConcurrentHashMap.newKeySet());
    }

    private static long bodyProject(Backend.In in) {
        long id = Long.parseLong(in.body("projectId"));
        product(id);
        return id;
    }

    private static Reply subscribe(Backend.In in) {
        long id = bodyProject(in);
        Map<String, Object> p = product(id);
        long status = num(p, "saleStatus");
        Backend.check(status == 10 || status == 20, "TS001", "该产品已结束募集");
        return Backend.ok(of(INTERESTS, in).add(id) ? "已登记您对「" + p.get("name") + "」的意向，理财师将尽快与您联系"
                : "您已登记过对「" + p.get("name") + "」的意向");
    }


    /** The YBR partner page for this user: needs a risk evaluation; a one-time token in the URL. Not wrapped in HttpResult. */
    private static Reply yibairun(Backend.In in) {
        Backend.check(BackendInvestor.riskLevel(in.me) > 0, "TA998", "未完成实名认证、风险评测");
        return Reply.json(Map.of("content", "https://web.example/100run/index.html?token=" + UUID.randomUUID()));
    }

}
