/*
 * Stand-in for the update file host (https://download.example, Option.updateUrl and the files it names):
 * the version list the app checks at start (ApkUpdateInfo per platform, from update.json: the lowest
 * version still allowed and the latest one with its file) and the files themselves, generated once per
 * name with the size update.json gives (not a real signed package: the app must refuse to install it).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Downloads {
    private static final String HOST = "download.example";
    private static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            Downloads.class.getResourceAsStream("/update.json"), StandardCharsets.UTF_8), JsonObject.class);
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private Downloads() {
    }

    static void register() {
        Servers.route(HOST, 443, true, Downloads::handle);
    }

    /** The bytes served under {@code path}. */
    public static byte[] file(String path) {
        return FILES.computeIfAbsent(path, p -> {
            byte[] b = new byte[DATA.getAsJsonObject("files").get(p).getAsInt()];
            new SecureRandom().nextBytes(b);
            return b;
        });
    }

    private static Reply handle(Request r) {
        if (r.is("GET", DATA.get("list").getAsString())) {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("platforms").entrySet()) {
                JsonObject p = e.getValue().getAsJsonObject();
                Map<String, String> info = new LinkedHashMap<>();
                info.put("platform", e.getKey());
                info.put("currentversion", p.get("lowest").getAsString());
                info.put("targetversion", p.get("latest").getAsString());
                info.put("description", p.get("description").getAsString());
                info.put("updateurl", "https://" + HOST + p.get("file").getAsString());
                list.add(info);
            }
            return Reply.json(list);
        }
        if (r.method.equals("GET") && DATA.getAsJsonObject("files").has(r.path)) {
            return new Reply(200, "application/vnd.android.package-archive", file(r.path));
        }
        return null;
    }
}
