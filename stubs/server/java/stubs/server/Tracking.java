/*
 * Stand-in for the tracking server of com.prilania.cysdk (ConstFile's addresses: http://cyio.example/ and, in
 * test mode, http://test.cyio.example/). log/upload keeps every record it is sent ({category: [record…]}).
 * Circle mode (circle/…): savePage and saveEvent keep the definitions they are sent (multipart fields and the
 * screenshot; a name already given on the page is refused); selectPageCheck and selectEventCheck answer from
 * them (defined, or not yet with the target's chart); selectEventChange answers the chart. Charts count the
 * stored records of the last 7 days: views or clicks, devices and signed-in users a day.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Tracking {
    /** Every record received, with its "category" added. */
    public static final List<JsonObject> LOGS = new CopyOnWriteArrayList<>();
    /** Every definition saved: its fields, "id" and "imageBytes". */
    public static final List<JsonObject> DEFS = new CopyOnWriteArrayList<>();
    /** Uploads still to fail with a server error (set by tests). */
    public static final AtomicInteger FAIL_UPLOADS = new AtomicInteger();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Tracking() {
    }

    public static void register() {
        Servers.route("cyio.example", 80, false, Tracking::handle);
        Servers.route("test.cyio.example", 80, false, Tracking::handle);
    }

    /** The records of one app key and category, in the order they came. */
    public static List<JsonObject> logs(String appKey, String category) {
        return LOGS.stream().filter(l -> str(l, "appKey").equals(appKey) && str(l, "category").equals(category)).toList();
    }

    private static Reply handle(Request r) throws Exception {
        if (!r.method.equals("POST")) {
            return null;
        }
        if (r.path.equals("/log/upload")) {
            if (FAIL_UPLOADS.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                return Reply.status(503, "busy");
            }
            int n = 0;
            for (Map.Entry<String, JsonElement> category : r.json().entrySet()) {
                for (JsonElement item : category.getValue().getAsJsonArray()) {
                    JsonObject record = new JsonParser().parse(item.getAsString()).getAsJsonObject();
                    record.addProperty("category", category.getKey());
                    LOGS.add(record);
                    n++;
                }
            }
            return Reply.json(Map.of("status", "1000", "count", n));
        }
        if (!r.path.startsWith("/circle/")) {
            return null;
        }
        String call = r.path.substring("/circle/".length());
        if (call.equals("savePage") || call.equals("saveEvent")) {
            return save(r);
        }
        JsonObject q = r.json();
        String appKey = str(q, "appKey"), page = str(q, "page"), path = str(q, "path");
        List<JsonObject> defs = DEFS.stream()
                .filter(d -> str(d, "appKey").equals(appKey) && str(d, "page").equals(page) && str(d, "path").equals(path)).toList();
        switch (call) {
            case "selectPageCheck":
                if (defs.isEmpty()) {
                    return chart(appKey, page, "", "page");
                }
                JsonObject def = defs.get(defs.size() - 1);
                return Reply.json(Map.of("status", "1011", "name", str(def, "name"), "image", str(def, "image"), "control", str(def, "control")));
            case "selectEventCheck":
                if (defs.isEmpty()) {
                    return chart(appKey, page, path, "elem");
                }
                JsonArray list = new JsonArray();
                defs.forEach(list::add);
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "1012");
                answer.add("data1", list);
                return Reply.json(answer);
            case "selectEventChange":
                String type = str(q, "eventType");
                if (!(type.equals("page") || type.equals("elem") && !path.isEmpty())) {
                    return Reply.json(Map.of("status", "1001", "msg", "no such target"));
                }
                return chart(appKey, page, path, type);
            default:
                return null;
        }
    }

    /** A definition: new, or the one its id names; 1023 with its id when taken. */
    private static Reply save(Request r) {
        String type = r.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        JsonObject def = new JsonObject();
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(head + 4, part.length() - 2);
            if (part.substring(0, head).contains("filename=")) {
                def.addProperty("imageBytes", value.length());
                def.addProperty("image", part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                def.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (str(def, "appKey").isEmpty() || str(def, "page").isEmpty() || str(def, "name").isEmpty() || !def.has("imageBytes")) {
            return Reply.json(Map.of("status", "1025", "msg", "missing fields"));
        }
        String id = str(def, "id");
        for (JsonObject other : DEFS) {
            if (str(other, "appKey").equals(str(def, "appKey")) && str(other, "page").equals(str(def, "page"))
                    && str(other, "name").equals(str(def, "name")) && !str(other, "id").equals(id)) {
                return Reply.json(Map.of("status", "1024", "msg", "name taken on this page"));
            }
        }
        DEFS.removeIf(d -> !id.isEmpty() && str(d, "id").equals(id));
        def.addProperty("id", id.isEmpty() ? "def" + IDS.incrementAndGet() : id);
        DEFS.add(def);
        return Reply.json(Map.of("status", "1023", "id", str(def, "id")));
    }

    private static Reply chart(String appKey, String page, String path, String type) {
        boolean elem = type.equals("elem");
        String[] keys = elem ? new String[]{"OFF_ANDROID_DC", "OFF_ANDROID_EC", "OFF_ANDROID_UC"}
                : new String[]{"OFF_ANDROID_DV", "OFF_ANDROID_PV", "OFF_ANDROID_UV"};
        List<JsonObject> records = logs(appKey, elem ? "client_event" : "pagepath").stream()
                .filter(l -> str(l, "page").equals(page) && (!elem || str(l, "path").equals(path))).toList();
        Map<String, JsonArray> series = new LinkedHashMap<>();
        for (String key : keys) {
            series.put(key, new JsonArray());
        }
        LocalDate today = LocalDate.now();
        for (LocalDate day = today.minusDays(6); !day.isAfter(today); day = day.plusDays(1)) {
            LocalDate d = day;
            List<JsonObject> ofDay = records.stream()
                    .filter(l -> LocalDate.ofInstant(Instant.ofEpochMilli(l.get("time").getAsLong()), ZoneId.systemDefault()).equals(d)).toList();
            long[] values = {ofDay.stream().map(l -> str(l, "device")).distinct().count(), ofDay.size(),
                    ofDay.stream().map(l -> str(l, "uid")).filter(u -> !u.isEmpty()).distinct().count()};
            for (int i = 0; i < 3; i++) {
                JsonObject point = new JsonObject();
                point.addProperty("time", d.toString().substring(5));
                point.addProperty("value", values[i]);
                series.get(keys[i]).add(point);
            }
        }
        JsonObject data = new JsonObject();
        series.forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1000");
        answer.addProperty("appid", appKey);
        answer.add("data", data);
        return Reply.json(answer);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : Objects.toString(e.getAsString(), "");
    }
}
