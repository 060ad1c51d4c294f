/*
 * Stand-in for the video record service (ServerHost.videoService of videolib and qarecordlib, named as
 * "videoservice" in the open platform's config: config-service.example:8522). StartRecord opens a
 * recording for the request's Agora channel and StopRecord ends it, answering the file's url; a second
 * start on a channel still recording, or a stop with no recording open for that channel and appid, is
 * refused. Each request must be signed as frame4open's Security signs it: request_sys, time_stamp
 * (within 5 minutes) and access_token = md5(time_stamp + the shared key). Answers are {code, msg, data},
 * code 0 for success. Nothing is recorded: the url names no stored file.
 */
package stubs.server;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.codec.digest.DigestUtils;

public final class VideoRecord {
    private static final String KEY = "REPLACE_WITH_KEY";
    private static final String PATH = "/ttd-record-service/AgoraRecord/";
    private static final String BASE = "http://config-service.example:8522/";

    /** channelId → the start request of its open recording (with the sid given). */
    public static final Map<String, JsonObject> RECORDING = new ConcurrentHashMap<>();
    /** channelId → url of its last finished recording. */
    public static final Map<String, String> RECORDED = new ConcurrentHashMap<>();

    private VideoRecord() {
    }

    public static void register() {
        Servers.route("config-service.example", 8522, false, VideoRecord::handle);
    }

    private static Reply handle(Request r) {
        if (!r.method.equals("POST") || !r.path.startsWith(PATH)) {
            return null;
        }
        String stamp = r.header("time_stamp");
        if (r.header("request_sys") == null || stamp == null || !stamp.matches("\\d{1,15}")
                || Math.abs(System.currentTimeMillis() - Long.parseLong(stamp)) > 300_000
                || !DigestUtils.md5Hex(stamp + KEY).equals(r.header("access_token"))) {
            return result(1002, "签名错误", null);
        }
        JsonObject p = r.json();
        String channel = text(p, "channelId");
        String appid = text(p, "appid");
        if (channel.isEmpty() || appid.isEmpty()) {
            return result(1001, "channelId 和 appid 必填", null);
        }
        synchronized (RECORDING) {
            JsonObject open = RECORDING.get(channel);
            switch (r.path.substring(PATH.length())) {
                case "StartRecord":
                    if (text(p, "certificate").isEmpty() || text(p, "fileName").isEmpty()) {
                        return result(1001, "certificate 和 fileName 必填", null);
                    }
                    if (open != null) {
                        return result(501, "该频道正在录制", null);
                    }
                    p.addProperty("sid", UUID.randomUUID().toString().replace("-", ""));
                    RECORDING.put(channel, p);
                    return result(0, "", Map.of("sid", text(p, "sid")));
                case "StopRecord":
                    if (open == null || !appid.equals(text(open, "appid"))) {
                        return result(505, "该频道没有进行中的录制", null);
                    }
                    RECORDING.remove(channel);
                    String url = BASE + "ttd-record-service/files/" + channel + "/" + text(open, "fileName") + ".mp4";
                    RECORDED.put(channel, url);
                    return result(0, "", Map.of("sid", text(open, "sid"), "url", url));
                default:
                    return null;
            }
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Reply result(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return Reply.json(m);
    }
}
