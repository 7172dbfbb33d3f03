// Stands in for the evrovel ad servers (init, bid and insights endpoints) and for the creative
// assets, trackers and click landing page that its bids name. Plain JDK HTTP server on 127.0.0.1;
// it records every request it receives.
package com.evrovel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class EvrovelServer {
    public static final String APP_ID = "evrovel-app";
    /** placements the init answers with; the bid endpoint fills each of them (or not) as named */
    public static final String BANNER_IMAGE = "banner-image";
    public static final String BANNER_MRAID = "banner-mraid";
    public static final String INTERSTITIAL = "interstitial";
    public static final String REWARDED = "rewarded";
    public static final String NO_FILL = "interstitial-nofill";
    public static final String SLOW = "interstitial-slow";
    /** a VAST whose media file lacks its size */
    public static final String BROKEN_VAST = "rewarded-broken";

    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();
    /** answer the init call with this status instead of the placements */
    public volatile int initFailure;
    /** ms the slow creative takes */
    public volatile int slowDelay = 3000;

    public EvrovelServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "evrovel-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** "METHOD path?query body" of each request received, in order */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<String> requests(String prefix) {
        List<String> found = new ArrayList<>();
        for (String request : requests()) {
            if (request.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
        synchronized (requests) {
            requests.add(line);
        }
        System.out.println("[evrovel server] " + line);
        try {
            if (path.endsWith("/init")) {
                if (initFailure != 0 || !APP_ID.equals(new JSONObject(body).optString("app_id"))) {
                    send(exchange, initFailure != 0 ? initFailure : 403, "text/plain", "init refused".getBytes());
                } else {
                    send(exchange, 200, "application/json", init().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.endsWith("/bid")) {
                String tag = new JSONObject(body).getJSONArray("imp").getJSONObject(0).getString("tagid");
                String bid = bid(tag);
                if (bid == null) {
                    send(exchange, 204, null, null);
                } else {
                    send(exchange, 200, "application/json", bid.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/asset/banner.png")) {
                send(exchange, 200, "image/png", png());
            } else if (path.equals("/asset/video.mp4")) {
                send(exchange, 200, "video/mp4", new byte[4096]);
            } else if (path.equals("/asset/slow.html")) {
                Thread.sleep(slowDelay);
                send(exchange, 200, "text/html", "<div>slow</div>".getBytes());
            } else {
                // insights, trackers and the click landing page
                send(exchange, 200, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().add("Content-Type", type);
        }
        if (data == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    private static String init() throws Exception {
        JSONArray placements = new JSONArray();
        String[][] all = {{BANNER_IMAGE, "banner"}, {BANNER_MRAID, "banner"}, {INTERSTITIAL, "interstitial"},
                {REWARDED, "rewarded"}, {NO_FILL, "interstitial"}, {SLOW, "interstitial"}, {BROKEN_VAST, "rewarded"}};
        for (String[] p : all) {
            placements.put(new JSONObject().put("id", p[0]).put("type", p[1]));
        }
        return new JSONObject().put("placements", placements).toString();
    }

    private String bid(String tag) throws Exception {
        String host = url();
        String macros = "x={{CLICK_X}}&y={{CLICK_Y}}&d={{CLICK_DISTANCE}}&t={{CLICK_TIME}}&s={{CLICK_SOURCE}}";
        JSONObject bid = new JSONObject().put("id", "bid-" + tag).put("impid", "1").put("price", 2.5).put("crid", "cr-" + tag);
        JSONObject ext = new JSONObject()
                .put("impression_tracking_urls", new JSONArray().put(host + "/track/impression?tag=" + tag))
                .put("click_tracking_urls", new JSONArray().put(host + "/track/click?tag=" + tag + "&" + macros))
                .put("redirect_click_url", host + "/landing?tag=" + tag);
        switch (tag) {
            case BANNER_IMAGE:
                bid.put("w", 320).put("h", 50).put("adm", "<VAST version=\"3.0\"><Ad id=\"banner\"><InLine><AdSystem>stand-in</AdSystem>"
                        + "<Creatives><Creative><NonLinearAds><NonLinear width=\"320\" height=\"50\">"
                        + "<StaticResource creativeType=\"image/png\"><![CDATA[" + host + "/asset/banner.png]]></StaticResource>"
                        + "<NonLinearClickThrough><![CDATA[" + host + "/landing?tag=" + tag + "]]></NonLinearClickThrough>"
                        + "<NonLinearClickTracking><![CDATA[" + host + "/track/creative-click?" + macros + "]]></NonLinearClickTracking>"
                        + "</NonLinear></NonLinearAds></Creative></Creatives></InLine></Ad></VAST>");
                break;
            case BANNER_MRAID:
                bid.put("w", 320).put("h", 50).put("adm", "<div style=\"background:#2a6;color:#fff;height:50px\""
                        + " onclick=\"mraid.open('" + host + "/landing?tag=" + tag + "')\">MRAID banner</div>");
                break;
            case INTERSTITIAL:
                bid.put("w", 320).put("h", 480).put("adm", "<html><head></head><body style=\"background:#248\">"
                        + "<a onclick=\"mraid.open('" + host + "/landing?tag=" + tag + "')\">Interstitial</a>"
                        + "<button onclick=\"mraid.close()\">close</button></body></html>");
                break;
            case REWARDED:
                String track = host + "/track/video?event=";
                bid.put("w", 320).put("h", 480).put("adm", "<VAST version=\"3.0\"><Ad id=\"video\"><InLine><AdSystem>stand-in</AdSystem>"
                        + "<Impression><![CDATA[" + host + "/track/vast-impression]]></Impression>"
                        + "<Error><![CDATA[" + host + "/track/error?code=[ERRORCODE]]]></Error>"
                        + "<Creatives><Creative><Linear><Duration>00:00:04</Duration><TrackingEvents>"
                        + "<Tracking event=\"start\"><![CDATA[" + track + "start]]></Tracking>"
                        + "<Tracking event=\"firstQuartile\"><![CDATA[" + track + "firstQuartile]]></Tracking>"
                        + "<Tracking event=\"midpoint\"><![CDATA[" + track + "midpoint]]></Tracking>"
                        + "<Tracking event=\"thirdQuartile\"><![CDATA[" + track + "thirdQuartile]]></Tracking>"
                        + "<Tracking event=\"complete\"><![CDATA[" + track + "complete]]></Tracking>"
                        + "</TrackingEvents><VideoClicks><ClickThrough><![CDATA[" + host + "/landing?tag=" + tag + "]]></ClickThrough>"
                        + "<ClickTracking><![CDATA[" + host + "/track/video-click]]></ClickTracking></VideoClicks>"
                        + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"320\" height=\"480\">"
                        + "<![CDATA[" + host + "/asset/video.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives>"
                        + "</InLine></Ad></VAST>");
                break;
            case BROKEN_VAST:
                bid.put("adm", "<VAST version=\"3.0\"><Ad><InLine><Error><![CDATA[" + host + "/track/error?code=[ERRORCODE]]]></Error>"
                        + "<Creatives><Creative><Linear><MediaFiles><MediaFile type=\"video/mp4\"><![CDATA[" + host
                        + "/asset/video.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
                break;
            case SLOW:
                bid.put("w", 320).put("h", 480).put("adm", host + "/asset/slow.html");
                break;
            default:
                return null;
        }
        bid.put("ext", ext);
        return new JSONObject().put("id", "auction-" + tag)
                .put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid)))).toString();
    }

    /** the banner image: one plain coloured rectangle */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2266AA));
        g.fillRect(0, 0, 320, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
