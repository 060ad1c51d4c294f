/*
 * Stand-in for the video host (https://video-host.example/api/video/{name}): the videos a customer watches while the
 * camera records them (double record), named with their sizes in backend-orders.json's "videos". Each is generated
 * once (random bytes, not an encoded video: the media player under test does not decode).
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoHost {
    private static final String PATH = "/api/video/";
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private VideoHost() {
    }

    static void register() {
        Servers.route("video-host.example", 443, true, r -> r.method.equals("GET") && r.path.startsWith(PATH)
                && has(r.path.substring(PATH.length())) ? new Reply(200, "video/mp4", video(r.path.substring(PATH.length()))) : null);
    }

    static boolean has(String name) {
        return BackendOrders.DATA.getAsJsonObject("videos").has(name);
    }

    /** The bytes served as the video {@code name}. */
    public static byte[] video(String name) {
        return FILES.computeIfAbsent(name, n -> {
            byte[] b = new byte[BackendOrders.DATA.getAsJsonObject("videos").get(n).getAsInt()];
            new SecureRandom().nextBytes(b);
            return b;
        });
    }
}
