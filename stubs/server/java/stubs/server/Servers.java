/*
 * Stand-in for every server the app and its SDKs call (the backend, the SDKs' platforms, the H5 hosts).
 * Not the real services: one small HTTP or HTTPS server per port on this machine, routing each request by
 * its Host header to the service stand-in registered for that host and port. stubs/hosts maps the code's
 * host names to 127.0.0.1 (-Djdk.net.hosts.file); the https hosts share stubs/server/resources/stubs.jks.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Servers {

    /** A service stand-in: computes the reply from the request and the state it keeps. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final Map<Integer, HttpServer> SERVERS = new ConcurrentHashMap<>();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private Servers() {
    }

    /** Starts every stand-in once per JVM. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        OpenPlatform.register();
        VideoRecord.register();
        VideoHost.register();
        EBaaS.register();
        Tracking.register();
        Backend.register();
        ESign.register();
        ImageCaptcha.register();
        Downloads.register();
        StaticHost.register();
        FundFiles.register();
    }

    /** Serves {@code host:port} with {@code handler}; the port's server starts on first use. */
    public static synchronized void route(String host, int port, boolean https, Handler handler) {
        ROUTES.put(host + ":" + port, handler);
        SERVERS.computeIfAbsent(port, p -> open(p, https));
    }

    private static HttpServer open(int port, boolean https) {
        try {
            InetSocketAddress address = new InetSocketAddress(
                    InetAddress.getByName(System.getProperty("stubs.ip", "127.0.0.1")), port);
            HttpServer server;
            if (https) {
                HttpsServer s = HttpsServer.create(address, 0);
                s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                server = s;
            } else {
                server = HttpServer.create(address, 0);
            }
            server.createContext("/", exchange -> dispatch(exchange, port));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in:" + port);
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server on port " + port, e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange, int port) {
        Reply reply;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Handler handler = ROUTES.get(host + ":" + port);
            if (handler == null) {
                reply = Reply.status(404, "no stand-in for " + host + ":" + port);
            } else {
                reply = handler.handle(new Request(exchange));
                if (reply == null) {
                    reply = Reply.status(404, "not found: " + exchange.getRequestURI().getPath());
                }
            }
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        try {
            reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }
}
