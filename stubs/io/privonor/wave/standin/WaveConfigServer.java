// Stand-in for the wave SDK's services, whose host the code doesn't name, and for what their answers name: a plain
// HTTP server on 127.0.0.1 that records each request.
// - GET /v1/config?sdk_hash=...: the SDK's Config (the Wire message, binary).
// - POST /v1/auction (AuctionRequest): the mediation's auction. Its bid goes to the SDK's own DSP, whose ad token it
//   carries, with a billing URL; by format: an MRAID interstitial (its page by URL; a VAST video, skippable after 2 s,
//   where the placement's id holds "video"), a VAST video rewarded, an MRAID banner (its page's HTML); a placement
//   whose id holds "no_fill" gets no bid.
// - POST /v1/ad (AdRequest): the DSP's ad that a token names.
// - GET /s2s/bid?placement=...&format=interstitial|rewarded&bid_token=...: plays a mediation's server, which bids for
//   its placement with the DSP's bid token (PrivonorAds.getBidToken) and gets the ad's token (text).
// - the creatives (/creative/...), the trackers (/track/<event>), the click-throughs (/landing) and the billing
//   notices (POST /billing/notify, NotifyRequest), whose answer a test can set.
// The SDK is pointed at it by its one setting, the system property "wave.server".
package io.privonor.wave.standin;

import com.squareup.wire.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest;
import io.privonor.wave.api.config.service.v1.AdapterConfig;
import io.privonor.wave.api.config.service.v1.Config;
import io.privonor.wave.api.dsp.service.v1.Ad;
import io.privonor.wave.api.dsp.service.v1.AdRequest;
import io.privonor.wave.api.dsp.service.v1.BidToken;
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding;
import io.privonor.wave.api.ssp.service.v1.AdFormat;
import io.privonor.wave.api.ssp.service.v1.AuctionRequest;
import io.privonor.wave.api.ssp.service.v1.AuctionResponse;
import io.privonor.wave.api.ssp.service.v1.Bid;
import io.privonor.wave.api.ssp.service.v1.BidResponse;
import io.privonor.wave.api.ssp.service.v1.UiOptions;

import okio.ByteString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class WaveConfigServer {
    /** The paths (with their queries) of the requests received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The Wire messages that the SDK sent (auction and ad requests, billing notices) and the bid tokens it gave. */
    public final List<Message<?, ?>> received = new CopyOnWriteArrayList<>();
    /** The status that /v1/config answers with; the config goes with 200 only. */
    public volatile int configStatus = 200;
    /** The status that the billing notices get. */
    public volatile int billingStatus = 200;
    /** How long the DSP's ads may be shown after their load. */
    public volatile long adTtlMs = 3_600_000L;
    /** The config: the app's network, Mintegral, whose adapter the app doesn't carry (the SDK adds its own DSP). */
    public volatile Config config = new Config(null, List.of(
            new AdapterConfig(AdvancedBidding.MINTEGRAL, "mintegral-app-1", "mintegral-key-1", 5_000L, ByteString.EMPTY)),
            null, null, null, null, null, null, null, null, ByteString.EMPTY);
    /** The DSP's ads by their token. */
    private final Map<String, Ad> ads = new ConcurrentHashMap<>();
    private final AtomicInteger serial = new AtomicInteger();
    private final HttpServer server;

    public WaveConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "wave-server");
            thread.setDaemon(true);
            return thread;
        }));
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

    /** The requests received whose path starts with the prefix. */
    public List<String> requests(String prefix) {
        return requests.stream().filter(r -> r.startsWith(prefix)).toList();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(exchange.getRequestURI().toString());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        int status = 200;
        byte[] answer = new byte[0];
        String type = "application/x-protobuf";
        Message<?, ?> message = null;
        if (path.equals("/v1/config")) {
            status = configStatus;
            answer = status == 200 ? Config.ADAPTER.encode(config) : answer;
        } else if (path.equals("/v1/auction")) {
            AuctionRequest request = AuctionRequest.ADAPTER.decode(body);
            message = request;
            answer = AuctionResponse.ADAPTER.encode(auction(request));
        } else if (path.equals("/v1/ad")) {
            AdRequest request = AdRequest.ADAPTER.decode(body);
            message = request;
            Ad ad = ads.get(request.getToken());
            status = ad == null ? 404 : 200;
            answer = ad == null ? answer : Ad.ADAPTER.encode(ad);
        } else if (path.equals("/s2s/bid")) {
            BidToken token = BidToken.ADAPTER.decode(Base64.getUrlDecoder().decode(query.getOrDefault("bid_token", "")));
            message = token;
            AdFormat format = "rewarded".equals(query.get("format")) ? AdFormat.REWARDED : AdFormat.INTERSTITIAL;
            answer = adToken(query.getOrDefault("placement", ""), format).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (path.equals("/billing/notify")) {
            message = NotifyRequest.ADAPTER.decode(body);
            status = billingStatus;
        } else if (path.equals("/creative/interstitial.html")) {
            answer = interstitialPage().getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        } else if (path.equals("/creative/video.mp4")) {
            answer = "stand-in video: 4 s, 1280x720".getBytes(StandardCharsets.UTF_8);
            type = "video/mp4";
        } else if (path.equals("/creative/icon.png")) {
            answer = Base64.getDecoder().decode(ICON_PNG);
            type = "image/png";
        } else if (path.startsWith("/track/") || path.equals("/landing")) {
            type = "text/plain";
        } else {
            status = 404;
        }
        if (message != null) {
            received.add(message);
        }
        System.out.println("[wave server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status
                + (message != null ? " " + message : ""));
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private AuctionResponse auction(AuctionRequest request) {
        if (request.getPlacement_id().contains("no_fill")) {
            return new AuctionResponse(null, ByteString.EMPTY);
        }
        String auctionId = "auction-" + serial.incrementAndGet();
        BidResponse response = new BidResponse(AdvancedBidding.PRIVONOR, adToken(request.getPlacement_id(), request.getFormat()),
                request.getPlacement_id(), new BidResponse.Billing(url() + "/billing/notify?auction=" + auctionId, ByteString.EMPTY),
                ByteString.EMPTY);
        return new AuctionResponse(new Bid(auctionId, response, new Bid.Price(2.5, ByteString.EMPTY), ByteString.EMPTY),
                ByteString.EMPTY);
    }

    /** The DSP's ad for the placement, kept under a new token. */
    private String adToken(String placement, AdFormat format) {
        String token = format.name().toLowerCase() + "-" + serial.incrementAndGet();
        String base = url();
        Ad ad = format == AdFormat.INTERSTITIAL && placement.contains("video") ? new Ad(placement, format, null, vast(token),
                new UiOptions(new UiOptions.Video(null, skipButton(UiOptions.SkipButton.Type.SKIP, 2,
                        UiOptions.SkipButton.Countdown.Type.CIRCLE), null, null, true, null, null, ByteString.EMPTY), null, null,
                        ByteString.EMPTY), adTtlMs, null, ByteString.EMPTY) : switch (format) {
            case INTERSTITIAL -> new Ad(placement, format, base + "/creative/interstitial.html", null,
                    new UiOptions(null, new UiOptions.EC(skipButton(UiOptions.SkipButton.Type.CLOSE, 5,
                            UiOptions.SkipButton.Countdown.Type.CIRCLE), null, ByteString.EMPTY), null, ByteString.EMPTY),
                    adTtlMs, null, ByteString.EMPTY);
            case REWARDED -> new Ad(placement, format, null, vast(token),
                    new UiOptions(new UiOptions.Video(null, skipButton(UiOptions.SkipButton.Type.REWARD_GRANTED_CLOSE, null,
                            UiOptions.SkipButton.Countdown.Type.REWARD_CIRCLE), null, null, true, null,
                            new UiOptions.Video.PopUp("Archery Clash: Bows", base + "/creative/icon.png", "4.6", 1, 2, ByteString.EMPTY),
                            ByteString.EMPTY), null, null, ByteString.EMPTY),
                    adTtlMs, new Ad.Reward(50f, "arrows", ByteString.EMPTY), ByteString.EMPTY);
            case BANNER -> new Ad(placement, format, bannerPage(token), null, null, adTtlMs, null, ByteString.EMPTY);
        };
        ads.put(token, ad);
        return token;
    }

    private static UiOptions.SkipButton skipButton(UiOptions.SkipButton.Type type, Integer timeout, UiOptions.SkipButton.Countdown.Type countdown) {
        return new UiOptions.SkipButton(type, timeout, new UiOptions.SkipButton.Countdown(countdown, false, ByteString.EMPTY), ByteString.EMPTY);
    }

    private String interstitialPage() {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<script src=\"mraid.js\"></script></head>"
                + "<body style=\"margin:0;background:#1b5e20;color:#fff;font-family:sans-serif;text-align:center\">"
                + "<h1 style=\"margin-top:40%\">Archery Clash: Bows</h1><p>The new season's bows are in</p>"
                + "<button onclick=\"mraid.open('" + url() + "/landing?ad=interstitial')\">Play now</button> "
                + "<button onclick=\"mraid.close()\">Close</button></body></html>";
    }

    private String bannerPage(String token) {
        return "<html><body style=\"margin:0;background:#0d47a1;color:#fff;font-family:sans-serif\">"
                + "<div onclick=\"mraid.open('" + url() + "/landing?ad=" + token + "')\">Archery Clash: the new bows are in</div>"
                + "</body></html>";
    }

    private String vast(String token) {
        String track = url() + "/track/";
        StringBuilder events = new StringBuilder();
        for (String event : new String[] {"loaded", "creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile",
                "complete", "skip", "closeLinear"}) {
            events.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append(event)
                    .append("?ad=").append(token).append("]]></Tracking>");
        }
        return "<VAST version=\"3.0\"><Ad id=\"" + token + "\"><InLine><AdSystem>Privonor stand-in</AdSystem>"
                + "<AdTitle>Archery Clash: Bows</AdTitle><Impression><![CDATA[" + track + "impression?ad=" + token + "]]></Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:04</Duration><TrackingEvents>" + events + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough><![CDATA[" + url() + "/landing?ad=" + token + "]]></ClickThrough>"
                + "<ClickTracking><![CDATA[" + track + "click?ad=" + token + "]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\"><![CDATA["
                + url() + "/creative/video.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    values.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** The pop-up's app icon: a 48 px orange square. */
    private static final String ICON_PNG = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOUlEQVR42u3OMQ0AAAgDsAnGOxbmgnA0qYBmJ69ESEhISEhISEhISEhISEhISEhISEhISEhISOhOAYK5M7UQtDHvAAAAAElFTkSuQmCC";
}
