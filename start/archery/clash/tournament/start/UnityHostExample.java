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
        ageRange();
        eventExport(activity);
        adn(activity);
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
        AgeRangePlugin.disableTesting();
    }

    static void eventExport(Activity activity) throws Exception {
        call("VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads");
        String uri = VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads(
                "{\"events\":[{\"name\":\"level_start\"}]}", "van_events.json");
        callback("saved " + uri);
        call("VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads (empty JSON)");
        callback("saved " + VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads("", "empty.json"));
        File file = new File(activity.getCacheDir(), "van_events.json");
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"events\":[]}");
        }
        call("VoodooSauceVanEventExportShare.shareFile(" + file + ")");
        VoodooSauceVanEventExportShare.shareFile(file.getPath(), "application/json");
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        call("VoodooSauceVanEventExportShare.shareFile(missing file)");
        VoodooSauceVanEventExportShare.shareFile(new File(activity.getCacheDir(), "missing.json").getPath(), null);
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** The adn plug-in: settings and signals, initialize against the stand-in servers, the bid token a mediation asks for. */
    static void adn(Activity activity) throws Exception {
        AdnStandInServer server = AdnStandInServer.start();
        PlayStoreHost.installReferrer(activity, "utm_source=adn&adn_cb=" + URLEncoder.encode(
                server.url() + "/attribution?installed_at=[INSTALLED_AT]", StandardCharsets.UTF_8));
        // what an earlier run of the app fetched and stored: diagnostics sampled in, tokens encrypted
        String earlierConfig = "{\"de\":true,\"sid\":300,\"bte\":true,\"tee\":true}";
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
        AdnUnityPlugin.sendPublisherSignalsEvent("{\"event\":\"level_start\"}");
        call("AdnUnityPlugin.initialize");
        AdnUnityPlugin.initialize(unity);
        call("AdnUnityPlugin.isInitialized");
        callback(String.valueOf(AdnUnityPlugin.isInitialized()));
        waitFor(() -> !server.requests.isEmpty() && server.requests.stream().anyMatch(r -> r.path.startsWith("/attribution"))
                && server.requests.stream().anyMatch(r -> r.path.startsWith("/sdk-signals")));
        call("AdnUnityPlugin.sendPublisherSignalsEvent({\"event\":\"level_end\"})");
        AdnUnityPlugin.sendPublisherSignalsEvent("{\"event\":\"level_end\"}");
        call("AdnUnityPlugin.initialize (again)");
        AdnUnityPlugin.initialize(unity);
        String[] token = new String[1];
        call("[mediation] AdnSdk.getBidToken(INTERSTITIAL)");
        AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL, t -> token[0] = t);
        waitFor(() -> token[0] != null);
        callback("bid token " + token[0]);
        call("AdnUnityPlugin.logSdkDebugInfo");
        callback(AdnUnityPlugin.logSdkDebugInfo());
        waitFor(() -> server.requests.stream().filter(r -> r.path.startsWith("/sdk-signals")).count() >= 2
                && server.requests.stream().anyMatch(r -> r.path.equals("/sdk")));
        System.out.println("[adn server] received " + server.requests.size() + " requests");
        server.stop();
    }

    /** Runs the main looper until the condition holds (10 s at most): the SDK's work runs on its own threads and the main one. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 10_000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
