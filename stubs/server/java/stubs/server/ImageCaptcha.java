/*
 * Stand-in for the image captcha service (https://api.example/api/imageVerifyCode?key=..., built by
 * ImageVerifyHelper): draws a fresh random code as a PNG for each key and remembers it, so the backend's
 * api/send can check the key and the code the user read off the picture (one use each).
 */
package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class ImageCaptcha {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String LETTERS = "23456789abcdefghjkmnpqrstuvwxyz";

    private ImageCaptcha() {
    }

    static void register() {
        Servers.route("api.example", 443, true, r -> r.is("GET", "/api/imageVerifyCode") ? draw(r.query.getOrDefault("key", "")) : null);
    }

    /** The code the picture for {@code key} shows, as the user reads it. */
    public static String code(String key) {
        return CODES.get(key);
    }

    /** Takes the code drawn for key: true once if the user typed it (any case). */
    static boolean take(String key, String code) {
        String drawn = CODES.remove(key);
        return drawn != null && drawn.equalsIgnoreCase(code);
    }

    private static Reply draw(String key) throws Exception {
        if (key.isEmpty()) {
            return Reply.status(400, "key missing");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        CODES.put(key, code.toString());
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 36);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(RANDOM.nextInt(160), RANDOM.nextInt(160), RANDOM.nextInt(160)));
            g.drawString(code.substring(i, i + 1), 10 + i * 22, 26 + RANDOM.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }
}
