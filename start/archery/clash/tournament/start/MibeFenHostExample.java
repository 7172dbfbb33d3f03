package archery.clash.tournament.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mibefen.sdk.R;
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol;
import com.mibefen.sdk.adapter.CustomAdNetworkAdapter;
import com.mibefen.sdk.adapter.CustomMediationAdapter;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.configuration.dashboard.ui.DashboardActivity;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters;
import com.mibefen.server.MibeFenServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import p.haeg.mediation.JsonUtilsKt;
import p.haeg.mediation.SdkExceptionHandler;

/**
 * Plays a mediation adapter's part for the ad-quality SDK (a mediation that uses it directly): its
 * CustomMediationAdapter initializes the SDK and hands in, shows, clicks and closes an ad; a custom ad network's
 * CustomAdNetworkAdapter registers its protocol. Then the SDK's crash reports, and its dashboard, tab by tab.
 */
public final class MibeFenHostExample {
    private MibeFenHostExample() {}

    /** A mediation's adapter that calls the SDK directly. */
    public static final class ExampleMediationAdapter implements CustomMediationAdapter {
        @Override
        public String getAdapterVersion() {
            return "1.0.0";
        }
    }

    /** The adapter of a custom ad network, the Viber exchange, which is also the protocol it hands in. */
    public static final class ExampleAdNetworkAdapter implements CustomAdNetworkAdapter, AdQualityAdNetworkProtocol {
        @Override
        public String getAdapterVersion() {
            return "2.0.0";
        }

        @Override
        public AdSdk getCustomAdNetworkAdSdk() {
            return AdSdk.VIBER_EXCHANGE;
        }
    }

    public static void run(Activity activity) throws Exception {
        MibeFenServer server = MibeFenServer.start();
        ExampleMediationAdapter mediation = new ExampleMediationAdapter();
        Object interstitial = new Object() {
            @Override
            public String toString() {
                return "interstitial ad #1";
            }
        };

        call("verifyAd(" + interstitial + ") before initialize");
        callback("" + mediation.verifyAd(interstitial, AdFormat.INTERSTITIAL, "<html>ad</html>", AdSdk.VIBER_EXCHANGE.getId(),
                "max-interstitial", "vx-1", null, null, null,
                (ad, reason) -> callback("onAdNotVerified(" + ad + ", " + reason + ")")));

        initialize(mediation, activity);

        ExampleAdNetworkAdapter network = new ExampleAdNetworkAdapter();
        call("initAdQualityService(" + network.getCustomAdNetworkAdSdk() + ")");
        callback("" + network.initAdQualityService(network));

        call("verifyAd(" + interstitial + ")");
        callback("" + mediation.verifyAd(interstitial, AdFormat.INTERSTITIAL, "<html>ad</html>", AdSdk.VIBER_EXCHANGE.getId(),
                "max-interstitial", "vx-1", null, null, null,
                (ad, reason) -> callback("onAdNotVerified(" + ad + ", " + reason + ")")));
        call("onDisplayAd, onAdDisplayed, onAdClicked, onAdClosed(" + interstitial + ")");
        mediation.onDisplayAd(interstitial, AdFormat.INTERSTITIAL, null, AdSdk.VIBER_EXCHANGE.getId(), "max-interstitial",
                "vx-1", null, null, null, null);
        mediation.onAdDisplayed(interstitial, AdFormat.INTERSTITIAL);
        mediation.onAdClicked(interstitial, AdFormat.INTERSTITIAL);
        mediation.onAdClosed(interstitial, AdFormat.INTERSTITIAL);
        call("getAdState(INTERSTITIAL, " + interstitial + ")");
        callback("" + mediation.getAdState(AdFormat.INTERSTITIAL, interstitial));
        call("isMibeFenReady()");
        callback("" + mediation.isMibeFenReady());
        mediation.setAdapterMismatchInfoListener(adNetwork -> callback("onAdapterMismatch(" + adNetwork + ")"));
        for (AdSdk adNetwork : new AdSdk[] {AdSdk.VIBER_EXCHANGE, AdSdk.PANGLE}) {
            call("analyzeAd(" + adNetwork + ")");
            mediation.analyzeAd(new AdAnalysisParameters(interstitial, AdFormat.INTERSTITIAL, adNetwork, "max-interstitial",
                    "unit-1", null, null, null, null), result -> callback("onAnalysisFailed(" + result + ")"));
        }
        call("removeAd(" + interstitial + ")");
        mediation.removeAd(interstitial, AdFormat.INTERSTITIAL);
        callback("state after removal: " + mediation.getAdState(AdFormat.INTERSTITIAL, interstitial));

        crashes(mediation, activity, server);
        dashboard(activity);
        System.out.println("[mibefen server] received " + server.requests.size() + " requests");
        server.stop();
    }

    /** The mediation initializes the SDK through its adapter, and waits for onSuccess. */
    public static void initialize(CustomMediationAdapter mediation, Activity activity) throws InterruptedException {
        // Android grants the INTERNET permission that the manifest asks for at install; Robolectric doesn't
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AtomicBoolean success = new AtomicBoolean();
        call("initializeSDK(app key \"example-app-key\")");
        mediation.initializeSDK(activity, new AHSdkConfiguration("example-app-key"), () -> {
            callback("onSuccess");
            success.set(true);
        });
        UnityHostExample.waitFor(success::get);
        UnityHostExample.waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof SdkExceptionHandler);
        callback("isInitialized " + MibeFen.isInitialized());
    }

    /** An exception inside the SDK's code is reported; an app crash is saved, and sent at the next initialize. */
    static void crashes(CustomMediationAdapter mediation, Activity activity, MibeFenServer server) throws InterruptedException {
        call("the SDK's JSON helper reads a broken list");
        callback("parseIntSet -> " + JsonUtilsKt.parseIntSet("[1, \"x\"]"));
        UnityHostExample.waitFor(() -> server.requests("/report").stream().anyMatch(r -> r.body.contains("SDK_EXCEPTION")));
        call("the app crashes on a thread of its own");
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("the app's own crash");
        });
        crashing.start();
        crashing.join();
        initialize(mediation, activity);
        UnityHostExample.waitFor(() -> server.requests("/report").stream().anyMatch(r -> r.body.contains("APP_CRASH")));
    }

    /** Opens the dashboard as the SDK does, saves each tab, and closes it with Done. */
    static void dashboard(Activity activity) throws Exception {
        call("DashboardActivity.launch(MAX)");
        DashboardActivity.Companion.launch(activity, AdSdk.MAX);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        int[] tabs = {R.id.tab_general_info, R.id.tab_mediations, R.id.tab_ad_networks, R.id.tab_features};
        String[] names = {"general", "mediations", "ad_networks", "features"};
        for (int i = 0; i < tabs.length; i++) {
            dashboard.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Screens.save(dashboard, "mibefen_dashboard_" + names[i]);
        }
        View done = dashboard.findViewById(R.id.btn_done);
        done.performClick();
        callback("Done: finishing " + dashboard.isFinishing());
    }

    static void call(String what) {
        System.out.println("[mediation] " + what);
    }

    static void callback(String what) {
        System.out.println("[mediation]   <- " + what);
    }
}
