/*
 * STAND-IN for the app's download and order servers (test class path only, never in the app).
 * One HTTPS server on 127.0.0.1:443. GET serves the JSON files under stubs/server/data by URL path
 * (update info, controller config, map info, game info); POST /api/verification refuses every
 * licence with error_code -1. The host names reach it through settings made by the build:
 * -Djdk.net.hosts.file (names -> 127.0.0.1), -Djavax.net.ssl.trustStore (its certificate) and
 * -Djavax.net.ssl.keyStore (its key, certificate with every host name).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final int PORT = 443;
    private static final String REFUSAL = "{\"error_code\":-1,\"msg\":\"no order record\",\"type\":\"verification\"}";
    private static HttpsServer server;

    private StubServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // the first provider: SunJSSE on a plain JVM, Conscrypt under Robolectric (there SunJSSE fails)
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        Path data = Paths.get(base, "stubs", "server", "data").toAbsolutePath().normalize();
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", exchange -> handle(exchange, data));
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException {
        try (exchange) {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            int status = 200;
            if (path.equals("/api/verification")) {
                body = REFUSAL.getBytes(StandardCharsets.UTF_8);
            } else {
                Path file = data.resolve(path.substring(1)).normalize();
                if ("GET".equals(exchange.getRequestMethod()) && file.startsWith(data) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                } else {
                    status = 404;
                    body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
