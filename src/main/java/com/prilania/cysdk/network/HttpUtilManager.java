package com.prilania.cysdk.network;

import android.util.Pair;

import com.prilania.cysdk.consts.ConstFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One JSON request to the tracking server: to the log upload address unless setUrl names another, POST
 * unless setType says otherwise.
 */
public class HttpUtilManager {
    private String url = ConstFile.url_upload;
    private String type = "POST";
    private byte[] data = new byte[0];
    private HttpURLConnection connection;

    public HttpUtilManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpUtilManager setType(String type) {
        this.type = type;
        return this;
    }

    public HttpUtilManager setData(byte[] data) {
        this.data = data;
        return this;
    }

    /** Opens the connection; a bad address leaves none, which uploadIng reports. */
    public HttpUtilManager prepareHttp() {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(type);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        } catch (IOException e) {
            connection = null;
        }
        return this;
    }

    /**
     * Sends the data: the HTTP status and the answer's body, or -1 and nothing when the server can't be
     * reached.
     */
    public Pair<Integer, byte[]> uploadIng() {
        try {
            if (connection == null) throw new IOException("no connection");
            if (!"GET".equals(type)) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = connection.getResponseCode();
            return new Pair<>(code, read(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
        } catch (IOException e) {
            return new Pair<>(-1, new byte[0]);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
