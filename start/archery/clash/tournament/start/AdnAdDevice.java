package archery.clash.tournament.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import io.adn.sdk.internal.AdSceneController;
import io.adn.sdk.internal.AdSessionController;
import io.adn.sdk.internal.OnDisplayedFunction;
import io.adn.sdk.internal.VideoSceneFacade;
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity;
import io.adn.sdk.publisher.AdnAdError;
import io.adn.sdk.publisher.AdnAdInfo;
import io.adn.sdk.publisher.AdnAdPlacement;
import io.adn.sdk.publisher.AdnAdRequest;
import io.adn.sdk.publisher.AdnFullscreenAd;
import io.adn.sdk.publisher.AdnFullscreenAdListener;
import io.adn.sdk.publisher.AdnLoadTimeout;
import io.adn.sdk.publisher.AdnSdk;
import io.adn.standin.AdnStandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Plays the device and the user around an adn fullscreen ad where Robolectric has no engine: Android starting the
 * ad's activity, the video's first frame and the seconds it plays, the web view finishing its page and the page's
 * MRAID calls, the user's taps.
 */
public final class AdnAdDevice {
    private AdnAdDevice() {}

    /** Starts the ad activity that the SDK asked for; null when it asked for none. */
    public static ActivityController<FullscreenAdActivity> startActivity(Activity activity) {
        // Robolectric's native graphics start on the first thread that decodes an image; the ad's images are
        // decoded in the background, so the device's graphics are started here, on the main thread.
        graphicsStart();
        // Idling first lets the SDK's posted start run, so its intent is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        System.out.println("[device] Android starts " + intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; the idle after it runs what
        // those posted.
        ActivityController<FullscreenAdActivity> controller = Robolectric.buildActivity(FullscreenAdActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Robolectric's native graphics look up the JDK's buffer classes on the first thread that needs them, which
     * fails on the image loader's background threads: an image is decoded here first, on the main thread.
     */
    public static void graphicsStart() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
        // A 2×2 ARGB_8888 bitmap holds 2 × 2 × 4 = 16 bytes, exactly the buffer's size; the copy
        // makes the buffer classes load on this thread.
        bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(16));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        try {
            // Decoding the PNG through ImageDecoder goes down the same decode path the ad's images
            // take later.
            android.graphics.ImageDecoder.decodeBitmap(android.graphics.ImageDecoder.createSource(java.nio.ByteBuffer.wrap(png.toByteArray())));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ad's scenes, as its activity shows them. */
    public static AdSessionController scene(int index) {
        AdSceneController controller = FullscreenAdActivity.getSceneController();
        // get throws when the activity has fewer scenes; videoPlays casts scene 0 to
        // VideoSceneFacade.
        return controller.getSceneViewModels().get(index);
    }

    /** The video renders its first frame, then plays for the given seconds. */
    public static void videoPlays(int seconds) {
        System.out.println("[device] the video renders its first frame");
        new OnDisplayedFunction((VideoSceneFacade) scene(0)).invoke();
        // Each second is four 250 ms steps of looper time: 5 s gives 20 steps, with a log line
        // after steps 4, 8, 12, 16 and 20. The 20 ms of real sleep gives background threads time
        // to run as well.
        for (int i = 0; i < seconds * 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            sleep(20);
            if (i % 4 == 3) System.out.println("[device] " + (i + 1) / 4 + " s played");
        }
        System.out.println("[device] the video played " + seconds + " s");
    }

    /** The user taps the screen at a point given as fractions of its width and height. */
    public static void tap(Activity activity, float x, float y) {
        View root = activity.getWindow().getDecorView();
        // The point is given as fractions: on a 1080×1920 screen, (0.5, 0.5) is (540, 960).
        float px = root.getWidth() * x;
        float py = root.getHeight() * y;
        System.out.println("[user] taps at (" + (int) px + ", " + (int) py + ")");
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        // Both events share the down time; UP comes 50 ms later, well short of a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The first web view in the activity's views. */
    public static WebView webView(View view) {
        // Depth-first in child order; gives null when the tree has no web view.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page the web view was given: its URL, or the base URL its HTML was loaded with. */
    public static String pageUrl(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        return url != null ? url : shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl;
    }

    /**
     * The web view loads its page: it asks the ad's client for the page's mraid.js (which the client's asset
     * loader answers with adn_mraid.js from the app's assets), then finishes the page.
     */
    public static void pageLoads(WebView webView) throws java.io.IOException {
        String url = pageUrl(webView);
        System.out.println("[device] the web view loads the ad's page at " + url);
        java.net.URI base = java.net.URI.create(url);
        String script = (base.getPath().isEmpty() ? java.net.URI.create(url + "/") : base).resolve("mraid.js").toString();
        android.webkit.WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request(script));
        if (response != null) {
            byte[] body = response.getData().readAllBytes();
            System.out.println("[device] the page's " + script + " is answered by the client: " + body.length + " bytes of "
                    + new String(body, java.nio.charset.StandardCharsets.UTF_8).lines().findFirst().orElse("").substring(0, 60) + "…");
        }
        System.out.println("[device] the web view finishes " + url);
        // Robolectric's web view has no engine to call onPageFinished, so the client is called
        // directly.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    public static WebResourceRequest request(String url) {
        // A dynamic proxy stands in for WebResourceRequest. Only the URL, method and headers have
        // answers; every other boolean method answers false, and the rest answer null.
        return (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                AdnAdDevice.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUrl": return android.net.Uri.parse(url);
                        case "getMethod": return "GET";
                        case "getRequestHeaders": return java.util.Collections.emptyMap();
                        // A proxy must not return null for a primitive boolean, which would throw
                        // when unboxed.
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    /** The web view's page has loaded to the given percent (Robolectric's web view has no engine: it tells 0). */
    public static void pageProgress(WebView webView, int percent) {
        try {
            // Swaps the web view's private provider for a proxy that answers getProgress with the
            // given percent and hands every other call to the original provider.
            java.lang.reflect.Field field = WebView.class.getDeclaredField("mProvider");
            field.setAccessible(true);
            Object provider = field.get(webView);
            field.set(webView, java.lang.reflect.Proxy.newProxyInstance(AdnAdDevice.class.getClassLoader(),
                    new Class<?>[] {Class.forName("android.webkit.WebViewProvider")},
                    (proxy, method, args) -> method.getName().equals("getProgress") ? percent : method.invoke(provider, args)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page's script navigates to a URL (adn_mraid.js turns each mraid call into one). */
    public static void pageNavigates(WebView webView, String url) {
        System.out.println("[page] navigates to " + url);
        // The override's return value is not used; the 500 ms idle lets the SDK act on the
        // navigation.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(url));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Whether the screen's middle shows something other than black (an image end card, once decoded). */
    public static boolean drawn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Samples one pixel, at the middle of the width and a third of the way down: (540, 640) on
        // 1080×1920. Masking off alpha makes opaque black and transparent count alike as not
        // drawn.
        return (bitmap.getPixel(root.getWidth() / 2, root.getHeight() / 3) & 0xFFFFFF) != 0;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Shows an ad: its video, then its end card (an image, or the rewarded ad's MRAID page); the user clicks the
     * video, then closes it; the user closes the image end card, the page opens its link and closes itself.
     */
    public static FullscreenAdActivity playAd(Activity activity, String name, boolean rewarded) throws Exception {
        ActivityController<FullscreenAdActivity> ad = startActivity(activity);
        if (ad == null) {
            System.out.println("[start] no ad activity started");
            return null;
        }
        // Only the rewarded ad looks for a web view; the interstitial's end card is an image.
        WebView page = rewarded ? webView(ad.get().getWindow().getDecorView()) : null;
        if (page != null) pageLoads(page);
        videoPlays(5);
        Screens.save(ad.get(), name + "-video");
        if (!rewarded) {
            // The click trackers fire once per ad: the interstitial's user clicks its video, the rewarded ad's its page.
            tap(ad.get(), 0.5f, 0.5f);
            UnityHostExample.callback("started " + shadowOf(ad.get()).getNextStartedActivity());
        }
        // (0.93, 0.08) is the top-right corner, where the close button is. This tap closes the
        // video; for the interstitial, a second tap there closes the end card.
        tap(ad.get(), 0.93f, 0.08f);
        if (rewarded) {
            // A web view without an engine draws nothing, so the page end card cannot be polled
            // with drawn() and a fixed second passes instead.
            UnityHostExample.waitFor(() -> false, 1_000);
        } else {
            // The end card's image is decoded in the background.
            UnityHostExample.waitFor(() -> drawn(ad.get()), 10_000);
        }
        Screens.save(ad.get(), name + "-endcard");
        if (page != null) {
            // The landing URL is encoded so that its own query stays inside the url parameter of
            // the mraid URL.
            pageNavigates(page, "mraid://open?url=" + android.net.Uri.encode(System.getProperty("adn.server") + "/landing?from=mraid"));
            UnityHostExample.callback("started " + shadowOf(ad.get()).getNextStartedActivity());
            pageNavigates(page, "mraid://close");
        } else {
            tap(ad.get(), 0.93f, 0.08f);
        }
        UnityHostExample.waitFor(() -> false, 1_000);
        System.out.println("[start] the ad activity finished: " + ad.get().isFinishing());
        return ad.get();
    }

    /**
     * Shows a playable ad: the web view starts its page, where the SDK's client runs the playable script it injects,
     * and finishes it; the page's game reports its framework, its start, the player's win and the CTA's click to the
     * SDK's ADNPlayableAnalytics bridge; it opens the ad's link, then a link with the player's score that it makes up;
     * the user closes it after its countdown. Gives what the ad opened.
     */
    public static List<Intent> playPlayable(Activity activity) throws Exception {
        ActivityController<FullscreenAdActivity> ad = startActivity(activity);
        if (ad == null) {
            System.out.println("[start] no ad activity started");
            return List.of();
        }
        WebView page = webView(ad.get().getWindow().getDecorView());
        System.out.println("[device] the web view starts the playable's page");
        shadowOf(page).getWebViewClient().onPageStarted(page, pageUrl(page), null);
        // This is the script the client evaluated in onPageStarted; it is null when none was
        // injected.
        String script = shadowOf(page).getLastEvaluatedJavascript();
        System.out.println("[device] the page runs the script that the SDK injected: "
                + (script == null ? "none" : script.lines().filter(l -> !l.startsWith("//")).findFirst().orElse("")));
        pageLoads(page);
        Object bridge = shadowOf(page).getJavascriptInterface("ADNPlayableAnalytics");
        for (String event : new String[] {"framework_canvas", "game_started", "game_won", "cta_click"}) {
            System.out.println("[page] ADNPlayableAnalytics.track(\"" + event + "\")");
            // The bridge's class is not known here, so track is called by reflection, with 100 ms
            // of looper time after each event.
            bridge.getClass().getMethod("track", String.class).invoke(bridge, event);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        List<Intent> opened = new java.util.ArrayList<>();
        for (String link : new String[] {"/landing?from=playable", "/landing?from=playable&score=3"}) {
            pageNavigates(page, "mraid://open?url=" + android.net.Uri.encode(System.getProperty("adn.server") + link));
            // getNextStartedActivity takes the intent off the queue, so each link's intent is read
            // once; it gives null when nothing was started.
            Intent started = shadowOf(ad.get()).getNextStartedActivity();
            opened.add(started);
            UnityHostExample.callback("started " + started + (started != null
                    && started.hasExtra("android.support.customtabs.extra.SESSION") ? ", a Custom Tab" : ""));
        }
        Screens.save(ad.get(), "adn-playable");
        System.out.println("[user] waits for the close button's countdown");
        // 3.5 s of looper time lets the close button's countdown finish before the tap.
        ShadowLooper.idleMainLooper(3_500, TimeUnit.MILLISECONDS);
        tap(ad.get(), 0.93f, 0.08f);
        UnityHostExample.waitFor(() -> false, 1_000);
        System.out.println("[start] the ad activity finished: " + ad.get().isFinishing());
        return opened;
    }

    /** A mediation's listener: prints what the SDK tells it. */
    public static final class MediationListener implements AdnFullscreenAdListener {
        /**
         * waitFor reads events from the test thread while the SDK's callbacks add to it.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        private void event(String what) {
            events.add(what);
            System.out.println("[mediation] <- " + what);
        }

        @Override public void onAdLoaded(AdnAdInfo adInfo) { event("onAdLoaded " + adInfo); }
        @Override public void onAdLoadFailed(AdnAdError error) {
            event("onAdLoadFailed " + error.getErrorCode() + " " + error.getErrorMessage());
        }
        @Override public void onAdShown(AdnAdInfo adInfo) { event("onAdShown"); }
        @Override public void onAdShowFailed(AdnAdInfo adInfo, AdnAdError error) { event("onAdShowFailed " + error); }
        @Override public void onAdImpression(AdnAdInfo adInfo) { event("onAdImpression"); }
        @Override public void onAdClicked(AdnAdInfo adInfo) { event("onAdClicked"); }
        @Override public void onAdClosed(AdnAdInfo adInfo) { event("onAdClosed"); }
        @Override public void onAdRewarded(AdnAdInfo adInfo) { event("onAdRewarded"); }
    }

    /**
     * A mediation loads an interstitial from the bid payload its own auction got (no bid request leaves the SDK),
     * then fetches one whose bid comes in later than the mediation's 29 s timeout.
     */
    public static MediationListener mediation(Activity activity, AdnStandInServer server) throws InterruptedException {
        MediationListener listener = new MediationListener();
        // Counting bid requests before the load lets the printed difference show how many this
        // load sent.
        int bids = server.requests("/rtb/adn/bid").size();
        System.out.println("[mediation] -> AdnSdk.getInterstitialAdInstance(activity, listener).load(AdBidRequest(INTERSTITIAL, payload))");
        AdnFullscreenAd ad = AdnSdk.getInterstitialAdInstance(activity, listener);
        ad.load(new AdnAdRequest.AdBidRequest(AdnAdPlacement.INTERSTITIAL, server.bidPayload(false), AdnLoadTimeout.MEDIATION));
        UnityHostExample.waitFor(() -> !listener.events.isEmpty(), 20_000);
        System.out.println("[mediation] isReady " + ad.isReady() + "; bid requests sent: " + (server.requests("/rtb/adn/bid").size() - bids));
        ad.destroy();

        System.out.println("[mediation] -> load(AdBidFetchRequest(INTERSTITIAL, MEDIATION)), the bidder answering after 35 s");
        // 35 s is past the 29 s mediation timeout, so the wait allows 40 s. The delay goes back to
        // 0 afterwards so that later loads answer at once.
        server.bidDelayMillis = 35_000;
        // The listener is reused; clearing it makes the wait see only this load's answer.
        listener.events.clear();
        AdnFullscreenAd late = AdnSdk.getInterstitialAdInstance(activity, listener);
        late.load(new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL, AdnLoadTimeout.MEDIATION));
        UnityHostExample.waitFor(() -> !listener.events.isEmpty(), 40_000);
        server.bidDelayMillis = 0;
        return listener;
    }

    /**
     * A mediation's rewarded ad: the SDK's rewarded instance loads the bid payload of the mediation's auction and
     * shows; the user watches the video and its MRAID end card, which closes itself: the reward comes before the close.
     */
    public static MediationListener mediationRewarded(Activity activity, AdnStandInServer server) throws Exception {
        MediationListener listener = new MediationListener();
        System.out.println("[mediation] -> AdnSdk.getRewardedAdInstance(activity, listener).load(AdBidRequest(REWARDED, payload))");
        AdnFullscreenAd ad = AdnSdk.getRewardedAdInstance(activity, listener);
        ad.load(new AdnAdRequest.AdBidRequest(AdnAdPlacement.REWARDED, server.bidPayload(true), AdnLoadTimeout.MEDIATION));
        // Polls isReady, not the listener, before show() is called.
        UnityHostExample.waitFor(ad::isReady, 20_000);
        System.out.println("[mediation] -> show()");
        ad.show();
        playAd(activity, "adn-mediation-rewarded", true);
        return listener;
    }
}
