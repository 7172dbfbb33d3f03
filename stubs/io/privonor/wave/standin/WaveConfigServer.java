// Stand-in for the wave SDK's config service, whose host the code doesn't name: a plain HTTP server on 127.0.0.1
// that answers GET /v1/config?sdk_hash=... with the SDK's Config (the Wire message, binary) and records each request.
// The SDK is pointed at it by its one setting, the system property "wave.server".
package io.privonor.wave.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.privonor.wave.api.config.service.v1.AdapterConfig;
import io.privonor.wave.api.config.service.v1.Config;
import io.privonor.wave.api.config.service.v1.LogsConfig;
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding;

import okio.ByteString;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WaveConfigServer {
    /** The paths (with their queries) of the requests received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The status that /v1/config answers with; the config goes with 200 only. */
    public volatile int configStatus = 200;
    /** The config: the SDK's own DSP and a network whose adapter the app doesn't carry, and the SDK's logs on. */
    public volatile Config config = new Config(null, List.of(
            new AdapterConfig(AdvancedBidding.PRIVONOR, "archery.clash.tournament", null, 5_000L, ByteString.EMPTY),
            new AdapterConfig(AdvancedBidding.MINTEGRAL, "mintegral-app-1", "mintegral-key-1", 5_000L, ByteString.EMPTY)),
            true, null, null, new LogsConfig(true, List.of(), ByteString.EMPTY), null, null, null, null, ByteString.EMPTY);
    private final HttpServer server;

    public WaveConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server and points the SDK at it. */
    public static WaveConfigServer start() throws IOException {
        WaveConfigServer server = new WaveConfigServer();
        System.setProperty("wave.server", server.url());
        System.out.println("[wave server] listening at " + server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("wave.server");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        requests.add(path);
        System.out.println("[wave server] " + exchange.getRequestMethod() + " " + path);
        boolean isConfig = exchange.getRequestURI().getPath().equals("/v1/config");
        int status = isConfig ? configStatus : 404;
        byte[] body = status == 200 ? Config.ADAPTER.encode(config) : new byte[0];
        exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
