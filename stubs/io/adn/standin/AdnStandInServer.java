// Stand-in for the adn SDK's servers (init config, diagnostics collector, signals collector) and for the
// attribution callback URL: a plain HTTP server on 127.0.0.1 that answers what the SDK asks and records
// each request. The SDK is pointed at it by its one setting, the system property "adn.server".
package io.adn.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdnStandInServer {
    /** One request the server received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** What /sdk-init answers, and with which status. */
    public volatile String initConfig =
            "{\"de\":true,\"sid\":300,\"bte\":true,\"tee\":false,\"pte\":false,\"ncn\":[],\"cas\":true}";
    public volatile int initStatus = 200;
    private final HttpServer server;

    public AdnStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server and points the SDK at it. */
    public static AdnStandInServer start() throws IOException {
        AdnStandInServer server = new AdnStandInServer();
        System.setProperty("adn.server", server.url());
        System.out.println("[adn server] listening at " + server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("adn.server");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().toString();
        Request request = new Request(exchange.getRequestMethod(), path, body);
        requests.add(request);
        System.out.println("[adn server] " + request);
        int status = 200;
        String answer = "";
        if (path.startsWith("/sdk-init")) {
            status = initStatus;
            answer = initConfig;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
