// Stand-in for the adn SDK's servers (init config, bidder, diagnostics and signals collectors, the OM SDK and playable
// scripts' CDN) and for what its bids name (VAST documents, media, end cards, MRAID page, trackers, landing pages) and
// the attribution callback URL: a plain HTTP server on 127.0.0.1 that answers what the SDK asks and records each
// request. The SDK is pointed at it by its one setting, the system property "adn.server".
package io.adn.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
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
    /** The bidder's answer: 200 with a bid, or 204 (no fill); and how long it takes. */
    public volatile int bidStatus = 200;
    public volatile long bidDelayMillis = 0;
    /** Whether the bidder's fullscreen bids are a playable ad (the start and a test set it). */
    public volatile boolean playable;
    /** The link that a native ad's bid opens (its landing page unless a test sets another). */
    public volatile String nativeLink;
    private final HttpServer server;

    public AdnStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        initConfig = initConfig.replace("\"pte\":false", "\"pte\":true,\"ptsu\":\"" + url() + "/playable/playable-bridge.js\"");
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

    /** The requests whose path starts with the prefix. */
    public List<Request> requests(String pathPrefix) {
        List<Request> found = new java.util.ArrayList<>();
        for (Request request : requests) {
            if (request.path.startsWith(pathPrefix)) found.add(request);
        }
        return found;
    }

    /**
     * The bid JSON that the SDK's AdResponseParser reads (the OpenRTB bid's adm): a VAST document given
     * through a wrapper, the ad's config (a video scene, then an end card: an image for an interstitial, an
     * MRAID page for a rewarded ad) and the promoted app; while {@link #playable} is set, a playable page, the one
     * scene of an inline VAST.
     */
    public String bidPayload(boolean rewarded) {
        String ad = rewarded ? "rewarded" : "interstitial";
        try {
            JSONObject video = sceneConfig("1", "5");
            JSONObject endCard = sceneConfig("2", "0");
            // A playable's page loads when the ad shows ("als" 1), where the device plays its web view.
            JSONArray scenes = playable ? new JSONArray().put(sceneConfig("1", "3").put("als", "1")) : new JSONArray().put(video).put(endCard);
            return new JSONObject()
                    .put("adm", playable ? playableVast() : wrapperVast(ad))
                    .put("sor", "0")
                    .put("adc", new JSONObject().put("ecdm", "1").put("s", scenes)
                            .put("kso", "1").put("acre", "0"))
                    .put("promotedApp", new JSONObject().put("icon", url() + "/assets/icon.png").put("name", "Archery Quest")
                            .put("description", "Aim, shoot, win").put("ctaText", "Install")
                            .put("bubbleText", "Ready to level up?").put("closeButtonText", "Google Play"))
                    .put("bi", "bid-" + ad).put("id", "response-1").put("price", rewarded ? 3.5 : 2.25)
                    .put("crid", "creative-" + ad).put("cid", "campaign-7")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The bid JSON of a native ad (the bidder's answer to a NATIVE placement, or a mediation's payload): its adm is
     * the OpenRTB-Native response that AdContentParser reads: title, body, CTA, advertiser and display URL, an icon
     * and a main image (or a VAST video given through a wrapper), impression trackers, a post-click tracker (event
     * 500) with its macros, an OM verification script (555), the link with its click tracker, and
     * ext.openinappbrowser.
     */
    public String nativeBidPayload(boolean video) {
        String track = url() + "/track/native-";
        try {
            JSONArray assets = new JSONArray()
                    .put(new JSONObject().put("id", 1).put("required", 1).put("title", new JSONObject().put("text", "Archery Quest")))
                    .put(data(3, "Aim, shoot, win the cup")).put(data(6, "Install")).put(data(7, "Archery Games Ltd"))
                    .put(data(9, "archery.example"))
                    .put(new JSONObject().put("id", 2).put("required", 1).put("img", new JSONObject()
                            .put("url", url() + "/assets/icon.png").put("ext", new JSONObject().put("aspectratio", "1"))));
            assets.put(video
                    ? new JSONObject().put("id", 5).put("required", 1).put("video", new JSONObject()
                            .put("vasttag", wrapperVast("native-video")).put("ext", new JSONObject().put("aspectratio", "0.667")))
                    : new JSONObject().put("id", 4).put("required", 1).put("img", new JSONObject()
                            .put("url", url() + "/assets/native.png").put("ext", new JSONObject().put("aspectratio", "1.91"))));
            JSONArray trackers = new JSONArray()
                    .put(new JSONObject().put("event", 500).put("method", 1).put("url", track + "post-click?event=[event_name]"
                            + "&click=[click_index]&page=[page_index]&url=[page_url]&spent=[time_spent]"))
                    .put(new JSONObject().put("event", 555).put("method", 2).put("url", url() + "/omid/verification.js")
                            .put("ext", new JSONObject().put("vendorKey", "archery-verifier").put("verification_parameters", "campaign=7")));
            String link = nativeLink != null ? nativeLink : url() + "/landing?from=native";
            JSONObject adm = new JSONObject().put("native", new JSONObject()
                    .put("assets", assets)
                    .put("link", new JSONObject().put("url", link).put("clicktrackers", new JSONArray().put(track + "click")))
                    .put("imptrackers", new JSONArray().put(track + "impression?ts=[TIMESTAMP_UNIX]"))
                    .put("eventtrackers", trackers)
                    .put("ext", new JSONObject().put("openinappbrowser", true)));
            return new JSONObject().put("adm", adm.toString())
                    .put("bi", "bid-native").put("id", "response-native").put("price", 1.75)
                    .put("crid", video ? "creative-native-video" : "creative-native").put("cid", "campaign-7")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject data(int id, String value) throws JSONException {
        return new JSONObject().put("id", id).put("required", 0).put("data", new JSONObject().put("value", value));
    }

    /** One scene's config (the short keys of CreativeConfigDto): its close button type and delay, the overlays on. */
    private static JSONObject sceneConfig(String closeType, String closeDelay) throws JSONException {
        return new JSONObject()
                .put("cbt", closeType).put("cbde", closeDelay).put("cbp", "1").put("cbs", "1").put("cbc", "#FFFFFF")
                .put("prbp", "2").put("prbs", "0").put("prbc", "#FFFFFF")
                .put("ctabe", "1").put("ctabp", "3").put("ctabs", "1").put("ctabc", "#2E7D32").put("ctatc", "#FFFFFF")
                .put("mbp", "0").put("mbs", "1").put("mbc", "#FFFFFF")
                .put("pbe", "1").put("pbp", "1").put("pbc", "#FFC107")
                .put("ac", "1").put("rs", "0").put("als", "0").put("lce", "0")
                .put("bce", "1").put("bt", "0").put("ba", "0");
    }

    private String wrapperVast(String ad) {
        String track = url() + "/track/wrapper-";
        return "<VAST version=\"4.0\"><Ad id=\"wrapper-" + ad + "\"><Wrapper>"
                + "<AdSystem>stand-in</AdSystem>"
                + "<VASTAdTagURI><![CDATA[" + url() + "/vast/inline.xml?ad=" + ad + "]]></VASTAdTagURI>"
                + "<Error><![CDATA[" + track + "error?code=[ERRORCODE]]]></Error>"
                + "<Impression><![CDATA[" + track + "impression?ts=[TIMESTAMP_UNIX]]]></Impression>"
                + "<Creatives><Creative><Linear><TrackingEvents>"
                + "<Tracking event=\"complete\"><![CDATA[" + track + "complete]]></Tracking>"
                + "</TrackingEvents><VideoClicks><ClickTracking><![CDATA[" + track + "click]]></ClickTracking></VideoClicks>"
                + "</Linear></Creative></Creatives>"
                + "</Wrapper></Ad></VAST>";
    }

    private String inlineVast(String ad) {
        String track = url() + "/track/";
        String macros = "?ts=[TIMESTAMP_UNIX]&playhead=[CONTENTPLAYHEAD]&asset=[ASSETURI]";
        StringBuilder events = new StringBuilder();
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute", "unmute"}) {
            events.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append(event)
                    .append(macros).append("]]></Tracking>");
        }
        String endCard = ad.equals("rewarded")
                ? "<IFrameResource><![CDATA[" + url() + "/assets/mraid.html]]></IFrameResource>"
                : "<StaticResource creativeType=\"image/png\"><![CDATA[" + url() + "/assets/endcard.png]]></StaticResource>";
        return "<VAST version=\"4.0\"><Ad id=\"" + ad + "\" sequence=\"1\"><InLine>"
                + "<AdSystem version=\"1.0\">stand-in</AdSystem><AdTitle>Archery Quest</AdTitle>"
                + "<Impression id=\"imp\"><![CDATA[" + track + "impression?ts=[TIMESTAMP_UNIX]]]></Impression>"
                + "<Error><![CDATA[" + track + "error]]></Error>"
                + "<Creatives>"
                + "<Creative id=\"video-1\" sequence=\"1\"><Linear skipoffset=\"00:00:03\"><Duration>00:00:04</Duration>"
                + "<TrackingEvents>" + events + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough><![CDATA[" + url() + "/landing?from=video]]></ClickThrough>"
                + "<ClickTracking><![CDATA[" + track + "click?el=[clicked_element]&t=[TIMESTAMP_ISO]]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"320\" height=\"480\" bitrate=\"64\">"
                + "<![CDATA[" + url() + "/assets/video.mp4]]></MediaFile></MediaFiles></Linear></Creative>"
                + "<Creative id=\"endcard-1\" sequence=\"2\"><CompanionAds><Companion id=\"endcard\" width=\"320\" height=\"480\" adSlotId=\"end-card\">"
                + endCard
                + "<CompanionClickThrough><![CDATA[" + url() + "/landing?from=endcard]]></CompanionClickThrough>"
                + "<CompanionClickTracking><![CDATA[" + track + "endcard-click?el=[clicked_element]]]></CompanionClickTracking>"
                + "<TrackingEvents><Tracking event=\"creativeView\"><![CDATA[" + track + "endcard-view]]></Tracking></TrackingEvents>"
                + "</Companion></CompanionAds></Creative>"
                + "</Creatives>"
                + "<Extensions><Extension type=\"adn\"><CustomTracking>"
                + "<Tracking event=\"redirection\"><![CDATA[" + track + "redirection]]></Tracking>"
                + "<Tracking event=\"sceneClose\"><![CDATA[" + track + "scene-close?type=[close_type]&shown=[show_duration]]]></Tracking>"
                + "</CustomTracking></Extension></Extensions>"
                + "</InLine></Ad></VAST>";
    }

    /** A playable ad: one companion of the type "playable", its page, and a scene-close tracker with the game's macros. */
    private String playableVast() {
        String track = url() + "/track/playable-";
        return "<VAST version=\"4.0\"><Ad id=\"playable\" sequence=\"1\"><InLine>"
                + "<AdSystem version=\"1.0\">stand-in</AdSystem><AdTitle>Archery Quest playable</AdTitle>"
                + "<Impression id=\"imp\"><![CDATA[" + track + "impression]]></Impression>"
                + "<Creatives><Creative id=\"playable-1\" sequence=\"1\"><CompanionAds>"
                + "<Companion id=\"playable\" width=\"320\" height=\"480\" adSlotId=\"playable\">"
                + "<IFrameResource><![CDATA[" + url() + "/assets/playable.html]]></IFrameResource>"
                + "<CompanionClickThrough><![CDATA[" + url() + "/landing?from=playable]]></CompanionClickThrough>"
                + "<CompanionClickTracking><![CDATA[" + track + "click]]></CompanionClickTracking>"
                + "</Companion></CompanionAds></Creative></Creatives>"
                + "<Extensions><Extension type=\"adn\"><CustomTracking>"
                + "<Tracking event=\"sceneClose\"><![CDATA[" + track + "scene-close?type=[close_type]&started=[game_started]"
                + "&won=[won_game]&framework=[framework_detected]]]></Tracking>"
                + "</CustomTracking></Extension></Extensions>"
                + "</InLine></Ad></VAST>";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().toString();
        Request request = new Request(exchange.getRequestMethod(), path, body);
        requests.add(request);
        System.out.println("[adn server] " + (request.toString().length() > 400 ? request.toString().substring(0, 400) + "…" : request));
        int status = 200;
        String type = "application/json";
        byte[] answer = new byte[0];
        if (path.startsWith("/sdk-init")) {
            status = initStatus;
            answer = initConfig.getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/rtb/adn/bid")) {
            status = bidStatus;
            if (bidDelayMillis > 0) {
                try {
                    Thread.sleep(bidDelayMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (status == 200) {
                boolean rewarded = body.contains("\"rwdd\":1");
                String bid = body.contains("\"native\":{") ? nativeBidPayload(false) : bidPayload(rewarded);
                try {
                    answer = new JSONObject().put("id", "response-1").put("seatbid", new JSONArray().put(new JSONObject()
                            .put("bid", new JSONArray().put(new JSONObject().put("adm", bid)))))
                            .toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        } else if (path.startsWith("/vast/inline.xml")) {
            type = "application/xml";
            answer = inlineVast(path.contains("ad=rewarded") ? "rewarded" : "interstitial").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/assets/video.mp4")) {
            type = "video/mp4";
            answer = media(4);
        } else if (path.equals("/assets/endcard.png")) {
            type = "image/png";
            answer = image(320, 480, 0x1565C0);
        } else if (path.equals("/assets/native.png")) {
            type = "image/png";
            answer = image(382, 200, 0x2E7D32);
        } else if (path.equals("/assets/icon.png")) {
            type = "image/png";
            answer = image(96, 96, 0xF9A825);
        } else if (path.equals("/assets/mraid.html")) {
            type = "text/html";
            answer = ("<html><head><script src=\"mraid.js\"></script></head>"
                    + "<body style=\"background:#6A1B9A;color:#fff\"><h1>Archery Quest</h1>"
                    + "<a id=\"install\" href=\"#\" onclick=\"mraid.open('" + url() + "/landing?from=mraid');return false\">Install</a>"
                    + "<a id=\"close\" href=\"#\" onclick=\"mraid.close();return false\">Close</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/assets/playable.html")) {
            type = "text/html";
            answer = ("<html><body style=\"background:#EF6C00;color:#fff\"><h1>Hit the target!</h1>"
                    + "<button onclick=\"adnPlayable.track('game_started');score++\">Shoot</button>"
                    + "<button onclick=\"adnPlayable.track('cta_click');mraid.open('" + url() + "/landing?from=playable')\">Install</button>"
                    + "<button onclick=\"mraid.open('" + url() + "/landing?from=playable&score=' + score)\">Share</button>"
                    + "<script>var score = 0; adnPlayable.track('framework_canvas')</script></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/playable/")) {
            type = "application/javascript";
            answer = ("// served by the adn stand-in server: the playable's bridge to the SDK's ADNPlayableAnalytics\n"
                    + "window.adnPlayable = { track: function (event) { window.ADNPlayableAnalytics.track(event); } };\n")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/omsdk/")) {
            type = "application/javascript";
            answer = ("// served by the adn stand-in server: " + path + "\nwindow.adnStandInScript = '" + path + "';\n")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/landing")) {
            type = "text/html";
            answer = ("<html><body>Archery Quest on the store <a href=\"" + url() + "/landing/bows\">Bows</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (!path.startsWith("/sdk") && !path.startsWith("/track/") && !path.startsWith("/attribution")) {
            // The collectors, trackers and the attribution callback answer 200 with no body; any other path is unknown.
            status = 404;
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    /**
     * The ad's media: the given seconds of 8 kHz mono A-law sound in a WAV container. Robolectric has no decoder
     * for it (nor for any video), so the player plays the media's length by its clock.
     */
    private static byte[] media(int seconds) {
        int rate = 8000;
        int size = rate * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 6).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        for (int i = 0; i < size; i++) wav.put((byte) 0xD5);
        return wav.array();
    }

    /** A PNG of the given size in one colour, with a white band across its middle. */
    private static byte[] image(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            int color = Math.abs(y - height / 2) < height / 10 ? 0xFFFFFF : rgb;
            for (int x = 0; x < width; x++) {
                raw.write(color >> 16 & 0xFF);
                raw.write(color >> 8 & 0xFF);
                raw.write(color & 0xFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(deflated)) {
            out.write(raw.toByteArray());
        }
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
