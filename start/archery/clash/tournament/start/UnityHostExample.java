package archery.clash.tournament.start;

import android.app.Activity;

import com.eldedex.sauce.core.net.NetworkMonitorEmbedded;

import io.adn.sdk.publisher.AdnAdPlacement;
import io.adn.sdk.publisher.AdnSdk;
import io.adn.standin.AdnStandInServer;
import io.adn.unityplugin.publisher.AdnUnityCallback;
import io.adn.unityplugin.publisher.AdnUnityPlugin;
import io.voodoo.agerange.AgeRangePlugin;
import io.voodoo.agerange.AgeRangeTestScenarios;
import io.voodoo.sauce.debugexport.VoodooSauceVanEventExportShare;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Plays the game's C# scripts: the calls they make into the Java plug-ins, each call and each callback printed.
 */
public final class UnityHostExample {
    private UnityHostExample() {}

    public static void run(Activity activity) throws Exception {
        networkMonitor(activity);
        // The first check runs without a test scenario. Each scenario then checks eligibility and
        // requests the range, and the looper is idled so their callbacks arrive.
        ageRange();
        eventExport(activity);
        audioAd(activity);
        adn(activity);
        WaveHostExample.run(activity);
    }

    static void call(String what) {
        System.out.println("[C#] " + what);
    }

    static void callback(String what) {
        System.out.println("[C#]   <- " + what);
    }

    static void networkMonitor(Activity activity) {
        NetworkMonitorEmbedded monitor = new NetworkMonitorEmbedded();
        call("NetworkMonitorEmbedded.start");
        monitor.start(activity, hasNetwork -> callback("onNetworkChange(" + hasNetwork + ")"));
        DeviceHost.networkValidated(activity);
        DeviceHost.networkLost(activity);
        call("NetworkMonitorEmbedded.stop");
        monitor.stop();
    }

    static void ageRange() {
        call("AgeRangePlugin.checkEligibility (Play Store host)");
        AgeRangePlugin.checkEligibility(json -> callback("eligibility " + json));
        for (int scenario : new int[] {AgeRangeTestScenarios.VERIFIED_ADULT,
                AgeRangeTestScenarios.SUPERVISED_APPROVAL_PENDING_WITH_DATE, AgeRangeTestScenarios.NETWORK_ERROR}) {
            call("AgeRangePlugin.enableTesting(" + scenario + ")");
            AgeRangePlugin.enableTesting(scenario);
            call("AgeRangePlugin.checkEligibility");
            AgeRangePlugin.checkEligibility(json -> callback("eligibility " + json));
            call("AgeRangePlugin.requestAgeRange");
            AgeRangePlugin.requestAgeRange("AgeRange", json -> callback("age range " + json));
            ShadowLooper.idleMainLooper();
        }
        call("AgeRangePlugin.disableTesting");
        // Testing is switched off at the end so that later code doesn't run under the last
        // scenario.
        AgeRangePlugin.disableTesting();
    }

    static void eventExport(Activity activity) throws Exception {
        call("VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads");
        String uri = VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads(
                "{\"events\":[{\"name\":\"level_start\"}]}", "van_events.json");
        callback("saved " + uri);
        call("VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads (empty JSON)");
        // This passes an empty JSON string to show what the export returns for it.
        callback("saved " + VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads("", "empty.json"));
        File file = new File(activity.getCacheDir(), "van_events.json");
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"events\":[]}");
        }
        call("VoodooSauceVanEventExportShare.shareFile(" + file + ")");
        VoodooSauceVanEventExportShare.shareFile(file.getPath(), "application/json");
        // getNextStartedActivity removes the intent it returns and gives null if nothing was
        // started.
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        call("VoodooSauceVanEventExportShare.shareFile(missing file)");
        // This tries a file that doesn't exist, with no MIME type.
        VoodooSauceVanEventExportShare.shareFile(new File(activity.getCacheDir(), "missing.json").getPath(), null);
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    static void audioAd(Activity activity) throws Exception {
        // C# creates the plug-in's objects through JNI, which doesn't mind that AudioController is package-private
        Class<?> audioClass = Class.forName("com.evtavio.androidaudiomobplugin.AudioController");
        java.lang.reflect.Constructor<?> audioConstructor = audioClass.getDeclaredConstructor();
        audioConstructor.setAccessible(true);
        Object audio = audioConstructor.newInstance();
        interface Jni { Object call(String method, Object... args) throws Exception; }
        Jni audioController = (method, args) -> {
            // Only public methods are found, and the first one with the right name and argument
            // count is used.
            for (java.lang.reflect.Method m : audioClass.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    // The declaring class is package-private, so reflection from this package
                    // can't invoke its methods without this.
                    m.setAccessible(true);
                    call("AudioController." + method + "(" + java.util.Arrays.stream(args).map(a -> a instanceof Runnable ? "callback"
                            : a instanceof Activity ? "activity" : String.valueOf(a)).collect(java.util.stream.Collectors.joining(", ")) + ")");
                    return m.invoke(audio, args);
                }
            }
            throw new NoSuchMethodException(method);
        };
        audioController.call("setCallbacks", (Runnable) () -> callback("volume changed"));
        audioController.call("setAudioManager", activity);
        callback("volume " + audioController.call("getDeviceVolume"));
        audioController.call("setDeviceVolume", 0.5f);
        callback("volume " + audioController.call("getDeviceVolume"));
        android.media.AudioManager audioManager = activity.getSystemService(android.media.AudioManager.class);
        System.out.println("[device] volume key pressed");
        // The plug-in's observer on this settings URI sees a change, as a volume key press would
        // cause.
        activity.getContentResolver().notifyChange(android.provider.Settings.System.getUriFor("volume_music_speaker"), null);
        System.out.println("[device] wired headphones plugged in");
        android.media.AudioDeviceInfo headphones = org.robolectric.shadows.AudioDeviceInfoBuilder.newBuilder()
                .setType(android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build();
        org.robolectric.Shadows.shadowOf(audioManager).addOutputDevice(headphones, true);
        // This delivers the device-added callback before the headphones state is read.
        ShadowLooper.idleMainLooper();
        callback("headphones " + audioController.call("getHeadphonesConnectedState"));
        audioController.call("requestAudioFocus");
        System.out.println("[device] audio focus requested: " + org.robolectric.Shadows.shadowOf(audioManager).getLastAudioFocusRequest().durationHint);
        audioController.call("abandonAudioFocus");
        System.out.println("[device] audio focus abandoned: " + (org.robolectric.Shadows.shadowOf(audioManager).getLastAbandonedAudioFocusRequest() != null));

        call("new UserInterfaceUtils");
        com.evtavio.androidaudiomobplugin.UserInterfaceUtils ui = new com.evtavio.androidaudiomobplugin.UserInterfaceUtils();
        // There are four solid-colour PNGs, handed in as the info, skip, mute and unmute icons in
        // that order.
        byte[][] icons = new byte[4][];
        int[] iconColors = {android.graphics.Color.BLUE, android.graphics.Color.WHITE, android.graphics.Color.GREEN, android.graphics.Color.RED};
        for (int i = 0; i < icons.length; i++) {
            android.graphics.Bitmap icon = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
            icon.eraseColor(iconColors[i]);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            icon.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            icons[i] = png.toByteArray();
        }
        call("UserInterfaceUtils.parseInfoAndSkipAndMuteAndUnmuteButtonIcons");
        ui.parseInfoAndSkipAndMuteAndUnmuteButtonIcons(icons[0], icons[1], icons[2], icons[3]);
        call("UserInterfaceUtils.setCallbacks");
        ui.setCallbacks(() -> callback("web view impression"), () -> callback("clickthrough"), () -> callback("report ad"),
                () -> callback("skip"), () -> callback("mute"), () -> callback("unmute"), () -> callback("web view failure"));
        String html = "<html><head><title>Ad</title></head><body><a href=\"https://advertiser.example/offer\">Offer</a></body></html>";
        int htmlVerification = com.evtavio.androidaudiomobplugin.util.VerificationType.html.ordinal();
        call("UserInterfaceUtils.loadWebView(html, html verification, 20, 120, 280, 200, \"Report this ad\")");
        ui.loadWebView(html, htmlVerification, 20, 120, 280, 200, "Report this ad");
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the last child added to the content view. The web view sits first in its
        // frame, and the skip button's container is the frame's third child. This depends on the
        // plug-in's view layout.
        android.view.ViewGroup frame = (android.view.ViewGroup) ((android.view.ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        android.webkit.WebView webView = (android.webkit.WebView) frame.getChildAt(0);
        String loaded = org.robolectric.Shadows.shadowOf(webView).getLastLoadDataWithBaseURL().data;
        System.out.println("[web] page finished, OM SDK script injected: " + loaded.contains("omidBridge"));
        // Robolectric doesn't render pages, so the page's finish is delivered by hand.
        org.robolectric.Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        call("UserInterfaceUtils.updateCountdown(12.5, 0.8)");
        ui.updateCountdown(12.5f, 0.8f);
        Screens.save(activity, "audio-ad-overlay");
        call("UserInterfaceUtils.showWebViewMuteButton");
        ui.showWebViewMuteButton();
        call("UserInterfaceUtils.showWebViewUnmuteButton");
        ui.showWebViewUnmuteButton();
        call("UserInterfaceUtils.showSkipButton");
        ui.showSkipButton();
        System.out.println("[user] taps the skip button");
        ((android.view.ViewGroup) frame.getChildAt(2)).getChildAt(0).performClick();
        System.out.println("[user] taps the page's link");
        // Only getUrl is answered. Any other method of the request returns null.
        android.webkit.WebResourceRequest link = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                UnityHostExample.class.getClassLoader(), new Class<?>[] {android.webkit.WebResourceRequest.class},
                (proxy, m, args) -> m.getName().equals("getUrl") ? android.net.Uri.parse("https://advertiser.example/offer") : null);
        org.robolectric.Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        ShadowLooper.idleMainLooper();
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        call("new OpenMeasurement");
        com.evtavio.androidaudiomobplugin.om.OpenMeasurement om = new com.evtavio.androidaudiomobplugin.om.OpenMeasurement();
        call("OpenMeasurement.start(activity, \"1.0.0\")");
        callback("" + om.start(activity, "1.0.0"));
        call("OpenMeasurement.registerVerificationNode");
        callback("" + om.registerVerificationNode("vendor-key", "{\"id\":1}", "https://verification.example/omid-validation.js"));
        int audioVerification = com.evtavio.androidaudiomobplugin.util.VerificationType.audio.ordinal();
        // The same event sequence is measured once under audio verification and once under HTML
        // verification.
        for (int session : new int[] {audioVerification, htmlVerification}) {
            call("OpenMeasurement.startMeasurement(15, audio, 5, 0, " + (session == audioVerification ? "audio" : "html") + ")");
            callback("" + om.startMeasurement(15f, com.evtavio.androidaudiomobplugin.util.AdFormat.audio.ordinal(), 5f, 0, session));
            for (com.evtavio.androidaudiomobplugin.util.TrackingEvent event : new com.evtavio.androidaudiomobplugin.util.TrackingEvent[] {
                    com.evtavio.androidaudiomobplugin.util.TrackingEvent.impression, com.evtavio.androidaudiomobplugin.util.TrackingEvent.start,
                    com.evtavio.androidaudiomobplugin.util.TrackingEvent.complete}) {
                call("OpenMeasurement.recordEvent(" + event + ")");
                callback("" + om.recordEvent(event.ordinal()));
            }
            call("OpenMeasurement.stopMeasurement");
            callback("" + om.stopMeasurement());
        }

        call("UserInterfaceUtils.disposeWebView");
        ui.disposeWebView();
        // One second of main-looper time lets the removal posted by disposeWebView run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("[start] overlay removed: " + (webView.getParent() == null));
        call("UserInterfaceUtils.loadWebView(empty html)");
        // This shows how loadWebView handles empty HTML after a dispose.
        ui.loadWebView("", htmlVerification, 20, 120, 280, 200, "Report this ad");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The adn plug-in: settings and signals, initialize against the stand-in servers, the bid token a mediation asks for. */
    static void adn(Activity activity) throws Exception {
        AdnStandInServer server = AdnStandInServer.start();
        // adn_cb is itself a URL with its own query, so it is encoded to stay a single referrer
        // parameter. [INSTALLED_AT] is sent literally.
        PlayStoreHost.installReferrer(activity, "utm_source=adn&adn_cb=" + URLEncoder.encode(
                server.url() + "/attribution?installed_at=[INSTALLED_AT]", StandardCharsets.UTF_8));
        // what an earlier run of the app fetched and stored: diagnostics sampled in, tokens encrypted
        String earlierConfig = "{\"de\":true,\"sid\":300,\"bte\":true,\"tee\":true}";
        // commit() writes synchronously, so the stored config is in place before initialize reads
        // it.
        activity.getSharedPreferences("ADN_SDK_PREFERENCES", android.content.Context.MODE_PRIVATE).edit()
                .putString("sdk_remote_init_config_json", earlierConfig).commit();
        System.out.println("[device] adn init config stored by an earlier run: " + earlierConfig);
        AdnUnityCallback unity = json -> callback("onEvent " + json);
        call("AdnUnityPlugin.setVerboseLogging(true)");
        AdnUnityPlugin.setVerboseLogging(true);
        call("AdnUnityPlugin.setTestMode(true)");
        AdnUnityPlugin.setTestMode(true);
        call("AdnUnityPlugin.setSdkParameter(enable_self_attribution_tracking, true)");
        AdnUnityPlugin.setSdkParameter("enable_self_attribution_tracking", "true");
        call("AdnUnityPlugin.setSdkParameter(tcf_mode, 1)");
        AdnUnityPlugin.setSdkParameter("tcf_mode", "1");
        call("AdnUnityPlugin.setPublisherSignals({\"player_level\":12})");
        AdnUnityPlugin.setPublisherSignals("{\"player_level\":12}");
        call("AdnUnityPlugin.setPublisherSignal(lives, 3) / (ratio, 3.5) / (vip, true)");
        AdnUnityPlugin.setPublisherSignal("lives", "3");
        AdnUnityPlugin.setPublisherSignal("ratio", "3.5");
        AdnUnityPlugin.setPublisherSignal("vip", "true");
        call("AdnUnityPlugin.setPublisherSignalsContext({\"screen\":\"menu\"})");
        AdnUnityPlugin.setPublisherSignalsContext("{\"screen\":\"menu\"}");
        call("AdnUnityPlugin.sendPublisherSignalsEvent({\"event\":\"level_start\"}) (before initialize)");
        // This signals event is sent before initialize on purpose.
        AdnUnityPlugin.sendPublisherSignalsEvent("{\"event\":\"level_start\"}");
        call("AdnUnityPlugin.initialize");
        AdnUnityPlugin.initialize(unity);
        call("AdnUnityPlugin.isInitialized");
        callback(String.valueOf(AdnUnityPlugin.isInitialized()));
        // Initialize is complete from the server's side once both the attribution call and a
        // signals request have arrived.
        waitFor(() -> !server.requests.isEmpty() && server.requests.stream().anyMatch(r -> r.path.startsWith("/attribution"))
                && server.requests.stream().anyMatch(r -> r.path.startsWith("/sdk-signals")));
        call("AdnUnityPlugin.sendPublisherSignalsEvent({\"event\":\"level_end\"})");
        AdnUnityPlugin.sendPublisherSignalsEvent("{\"event\":\"level_end\"}");
        call("AdnUnityPlugin.initialize (again)");
        AdnUnityPlugin.initialize(unity);
        // This is a one-element holder, because the lambda can't assign a local variable.
        String[] token = new String[1];
        call("[mediation] AdnSdk.getBidToken(INTERSTITIAL)");
        AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL, t -> token[0] = t);
        waitFor(() -> token[0] != null);
        callback("bid token " + token[0]);
        call("AdnUnityPlugin.logSdkDebugInfo");
        callback(AdnUnityPlugin.logSdkDebugInfo());
        // This waits for a second signals request and the /sdk request before moving on to ads.
        waitFor(() -> server.requests.stream().filter(r -> r.path.startsWith("/sdk-signals")).count() >= 2
                && server.requests.stream().anyMatch(r -> r.path.equals("/sdk")));
        adnAds(activity, server);
        AdnNativeAdExample.run(activity, server);
        System.out.println("[adn server] received " + server.requests.size() + " requests");
        server.stop();
    }

    /**
     * The adn plug-in's ads: an interstitial (video, then an image end card) and a rewarded ad (video, then an MRAID
     * page) loaded from the stand-in's bidder, shown and closed, a no-fill, a mediation's bid payload, a load past its
     * timeout, shows before a load and after a destroy. Where Robolectric has no engine the start plays the device:
     * the video's first frame, the web view finishing its page, the page's mraid calls; and the user's taps.
     */
    static void adnAds(Activity activity, AdnStandInServer server) throws Exception {
        call("AdnUnityPlugin.showInterstitial (before a load)");
        // A show with nothing loaded. The next line prints whether any activity started.
        AdnUnityPlugin.showInterstitial();
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        call("AdnUnityPlugin.loadInterstitial");
        AdnUnityPlugin.loadInterstitial();
        waitFor(AdnUnityPlugin::isInterstitialReady, 20_000);
        call("AdnUnityPlugin.isInterstitialReady");
        callback(String.valueOf(AdnUnityPlugin.isInterstitialReady()));
        call("AdnUnityPlugin.showInterstitial");
        AdnUnityPlugin.showInterstitial();
        AdnAdDevice.playAd(activity, "adn-interstitial", false);

        call("AdnUnityPlugin.loadRewardedAd");
        AdnUnityPlugin.loadRewardedAd();
        waitFor(AdnUnityPlugin::isRewardedAdReady, 20_000);
        call("AdnUnityPlugin.isRewardedAdReady");
        callback(String.valueOf(AdnUnityPlugin.isRewardedAdReady()));
        call("AdnUnityPlugin.showRewardedAd");
        AdnUnityPlugin.showRewardedAd();
        AdnAdDevice.playAd(activity, "adn-rewarded", true);

        call("AdnUnityPlugin.loadInterstitial (the bidder's playable ad), showInterstitial");
        // The flag applies only to this load and is reset afterwards, so later loads get the
        // regular ads.
        server.playable = true;
        AdnUnityPlugin.loadInterstitial();
        waitFor(AdnUnityPlugin::isInterstitialReady, 20_000);
        AdnUnityPlugin.showInterstitial();
        AdnAdDevice.playPlayable(activity);
        server.playable = false;

        call("AdnUnityPlugin.loadInterstitial (the bidder has no fill)");
        server.bidStatus = 204;
        // The count is taken before the load so the wait below sees this load's bid request.
        int bids = server.requests("/rtb/adn/bid").size();
        AdnUnityPlugin.loadInterstitial();
        waitFor(() -> server.requests("/rtb/adn/bid").size() > bids, 20_000);
        // The condition never holds, so this just runs the looper for 1 s while the no-fill is
        // handled.
        waitFor(() -> false, 1_000);
        // The status is restored so later loads get a bid.
        server.bidStatus = 200;
        call("AdnUnityPlugin.isInterstitialReady");
        callback(String.valueOf(AdnUnityPlugin.isInterstitialReady()));

        AdnAdDevice.mediation(activity, server);
        AdnAdDevice.mediationRewarded(activity, server);

        call("AdnUnityPlugin.loadRewardedAd, then destroyRewardedAd");
        AdnUnityPlugin.loadRewardedAd();
        waitFor(AdnUnityPlugin::isRewardedAdReady, 20_000);
        // The ad is destroyed right after it becomes ready; the next lines show readiness and a
        // show after the destroy.
        AdnUnityPlugin.destroyRewardedAd();
        call("AdnUnityPlugin.isRewardedAdReady");
        callback(String.valueOf(AdnUnityPlugin.isRewardedAdReady()));
        call("AdnUnityPlugin.showRewardedAd (after the destroy)");
        AdnUnityPlugin.showRewardedAd();
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** Runs the main looper until the condition holds (10 s at most): the SDK's work runs on its own threads and the main one. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 10_000);
    }

    /**
     * This polls every 20 ms and idles the main looper between checks so work posted to it runs.
     * At the deadline it returns without an error, whether or not the condition holds.
     */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
