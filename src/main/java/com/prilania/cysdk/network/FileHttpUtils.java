/*
 * The multipart body is written by hand: one part per field in the map's order, then the image
 * part, then the closing boundary.
 */
package com.prilania.cysdk.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data uploads to the tracking server.
 */
public class FileHttpUtils {

    /**
     * POSTs the fields and the JPEG image (as the part "image" named fileName); returns the answer's body.
     */
    public static String uploadFileAndParam(String url, Map<String, String> params, byte[] image, String fileName) throws IOException {
        // Tying the boundary to nanoTime makes it unlikely to appear inside a field or the image.
        String boundary = "cyio" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The stream closes here, finishing the body before the response is read.
            try (OutputStream out = c.getOutputStream()) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    // Values go out raw as UTF-8, so a field containing the boundary would cut its
                    // part short.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
                            + p.getValue() + "\r\n").getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + fileName
                        + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                out.write(image);
                // The trailing "--" ends the multipart body.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            int code = c.getResponseCode();
            // For status 400 and above, the error stream's body is returned; the status itself is
            // not passed back.
            return new String(HttpUtilManager.read(code < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8");
        } finally {
            // Disconnect also runs when a write throws, and the IOException goes on to the caller.
            c.disconnect();
        }
    }
}
