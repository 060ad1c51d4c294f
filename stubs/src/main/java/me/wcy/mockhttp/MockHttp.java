// Replacement for MockHttp (me.wcy.mockhttp.MockHttp), which no registry serves: start() runs a local
// mock HTTP server on a thread, on the loopback port of the options. It answers each request, after
// the options' sleep time, with a page that lists the requests it has seen. Logs go to the options'
// log level when logging is on; a port already taken is logged and the app goes on without it.
package me.wcy.mockhttp;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class MockHttp {
    public static final Companion Companion = new Companion();
    private static final MockHttp INSTANCE = new MockHttp();
    private final List<String> seen = new ArrayList<>();
    private MockHttpOptions options = new MockHttpOptions.Builder().build();
    private Thread server;

    public static final class Companion {
        private Companion() {
        }

        public MockHttp get() {
            return INSTANCE;
        }
    }

    public void setMockHttpOptions(MockHttpOptions options) {
        this.options = options;
    }

    /** Starts the server once; later calls leave the running one as it is. */
    public synchronized void start(Context context) {
        if (server == null) {
            final MockHttpOptions o = options;
            server = new Thread(() -> serve(o), "MockHttp");
            server.setDaemon(true);
            server.start();
        }
    }

    private void serve(MockHttpOptions o) {
        try (ServerSocket socket = new ServerSocket(o.port, 50, InetAddress.getLoopbackAddress())) {
            log(o, "listening on port " + socket.getLocalPort());
            while (true) {
                try (Socket s = socket.accept()) {
                    answer(o, s);
                } catch (IOException e) {
                    log(o, "request failed: " + e);
                }
            }
        } catch (IOException e) {
            log(o, "cannot listen on port " + o.port + ": " + e);
        }
    }

    private void answer(MockHttpOptions o, Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
        String first = in.readLine();
        if (first == null) {
            return;
        }
        long length = 0;
        for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
            if (h.toLowerCase().startsWith("content-length:")) {
                length = Long.parseLong(h.substring(15).trim());
            }
        }
        in.skip(length);
        String[] parts = first.split(" ");
        String request = parts[0] + " " + (parts.length > 1 ? parts[1] : "/");
        log(o, request);
        StringBuilder page = new StringBuilder("<html><body><h1>MockHttp</h1><ol>");
        synchronized (seen) {
            seen.add(request);
            for (String r : seen) {
                page.append("<li>").append(r.replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
            }
        }
        page.append("</ol></body></html>");
        try {
            Thread.sleep(o.sleepTime);
        } catch (InterruptedException e) {
            return;
        }
        byte[] body = page.toString().getBytes("UTF-8");
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }

    private static void log(MockHttpOptions o, String message) {
        if (o.logEnable) {
            Log.println(o.logLevel, "MockHttp", message);
        }
    }
}
