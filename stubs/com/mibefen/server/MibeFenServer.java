// Stand-in for the ad-quality SDK's servers: the config server (POST /config), the report server (POST /report)
// and the host of the JS wrapper script (GET /sdk/v1/sdk.min.js). A plain HTTP server on 127.0.0.1 that answers
// what the SDK asks and records each request. The SDK is pointed at it by its one setting, the system property
// "mibefen.server" (p.haeg.mediation.HttpRequest.SERVER_PROPERTY).
package com.mibefen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class MibeFenServer {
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

    /**
     * The remote config, under the short keys that the SDK reads: its time to live, debug, the report mode per
     * network id, the feature priorities, the click-threshold flags ("cts") and groups ("ct") with their fallback
     * ("b"/"f"), the high-CPM flags ("hcs"), values ("hc") and time limit ("hcl"), the time-limit tests' limits
     * ("tl"), LTV records ("ltv") and banner expand reports ("ebe") on, the reflection search depth and the report
     * types on. Limits are short (seconds), so that runs stay short.
     */
    public volatile String config = "{\"ttl\":3600,\"d\":{\"e\":false},\"rm\":{\"15\":1,\"23\":0},"
            + "\"fp\":{\"c\":0,\"pui\":1,\"abt\":2},\"udp\":false,\"abt\":[],"
            + "\"cts\":{\"ff\":{\"cti\":{\"mc\":3,\"mdt\":1,\"e\":true,\"usan\":[]},\"ctr\":{\"mc\":3,\"mdt\":1,\"e\":true}}},"
            + "\"ct\":{\"cti\":{\"e\":true,\"c\":[{\"noc\":4,\"mdt\":1},{\"noc\":3,\"mdt\":1,\"n\":[23]}]},\"ctr\":{\"e\":true,\"c\":[{\"noc\":5,\"mdt\":2,\"n\":[23]}]}},"
            + "\"b\":{\"f\":{\"cti\":{\"e\":true,\"c\":[{\"noc\":6,\"mdt\":1}]}}},"
            + "\"hcs\":{\"hcpmi\":{\"e\":true},\"hcpmr\":{\"e\":false}},"
            + "\"hc\":{\"hcpmi\":{\"cur\":\"USD\",\"n\":[23],\"cpm_v\":20.0,\"e\":true}},"
            + "\"hcl\":{\"value\":20.0,\"timeout\":2,\"currency\":\"USD\"},"
            + "\"tl\":{\"tli\":3,\"tlr\":3},\"ltv\":true,\"ebe\":true,"
            + "\"md\":4,\"ra\":[\"PIMP\",\"SDK_CRASH\",\"APP_CRASH\",\"SDK_EXCEPTION\",\"CONFIG_FAILED\"]}";
    /** The status of the config and script answers (200, or an error to fail them). */
    public volatile int configStatus = 200;
    public volatile int scriptStatus = 200;
    public static final String SCRIPT = "/* wrapper */ window.mibefenWrapper = { version: 1 };";
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public MibeFenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server and points the SDK at it. */
    public static MibeFenServer start() throws IOException {
        MibeFenServer server = new MibeFenServer();
        System.setProperty("mibefen.server", server.url());
        System.out.println("[mibefen server] listening at " + server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests to this path so far. */
    public List<Request> requests(String path) {
        return requests.stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body);
        requests.add(request);
        System.out.println("[mibefen server] " + request);
        switch (request.path) {
            case "/config":
                answer(exchange, configStatus, configStatus == 200 ? config : "{\"error\":\"unavailable\"}");
                break;
            case "/report":
                answer(exchange, 200, "{\"status\":true}");
                break;
            case "/sdk/v1/sdk.min.js":
                answer(exchange, scriptStatus, scriptStatus == 200 ? SCRIPT : "unavailable");
                break;
            default:
                answer(exchange, 404, "not found");
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
