/*
 * Performs HTTP requests with HttpURLConnection, either blocking on the caller's thread through
 * execute or handed to ThreadManager's pool through doRequest, and always reports back through the
 * request's onResponse. The request's getUrl, data, token and secret decide the URL, the method
 * and the headers. The outcome is the status code and body, or -1 and ERROR when the exchange
 * fails at any point.
 */
package rendalia.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 执行请求，把状态码和应答交给 request.onResponse；网络失败时为 -1 和 ERROR
 */
public class HttpServer {
    public static final String ERROR = "{\"code\":-1,\"msg\":\"网络异常\"}";
    /**
     * Created lazily in getInstance under the class lock; it has no instance state, so all callers
     * share one object.
     */
    private static HttpServer mInstance;

    public static synchronized HttpServer getInstance() {
        if (mInstance == null) {
            mInstance = new HttpServer();
        }
        return mInstance;
    }

    /** 在后台线程执行 */
    public void doRequest(final HttpBasicRequest request) {
        // onResponse then runs on that pool thread, not on the main thread.
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    /** 在当前线程执行 */
    public void execute(HttpBasicRequest request) {
        // These defaults stay unless a response body is fully read, so an exception at any earlier
        // step yields -1 and ERROR.
        int code = -1;
        String content = ERROR;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // 15 s each for connecting and for reading, so a stalled server ends in the -1 result
            // instead of blocking without end.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (request.token != null) {
                conn.setRequestProperty("token", request.token);
            }
            if (request.secret != null) {
                conn.setRequestProperty("secret", request.secret);
            }
            // Writing a body makes HttpURLConnection send a POST; without data the request stays a
            // GET.
            if (request.data != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(request.data);
                out.close();
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream; e.g. a 401 with a
            // JSON body comes back as that body with code 401, not as ERROR. With no error body
            // the stream is null, and the resulting exception gives -1 and ERROR.
            content = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
            code = status;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Called outside the try, so an exception thrown by onResponse reaches the caller.
        request.onResponse(code, content);
    }

    /**
     * Reads the stream to its end, decodes it as UTF-8 and closes it even when reading fails.
     */
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
