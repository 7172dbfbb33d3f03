package archery.clash.tournament.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import p.haeg.mediation.AdEvent;
import p.haeg.mediation.DatabaseQuery;
import p.haeg.mediation.JsonUtilsKt;
import p.haeg.mediation.LocalStorage;
import p.haeg.mediation.SdkExceptionHandler;
import p.haeg.mediation.SdkManager;
import sdk.engine.mediation.LtvStorage;

/**
 * Plays a mediation adapter's part for the ad-quality SDK (a mediation that uses it directly): its
 * CustomMediationAdapter initializes the SDK and hands in, shows, clicks and closes an ad; a custom ad network's
 * CustomAdNetworkAdapter registers its protocol. Then the SDK's features on the ads it shows (click threshold, time
 * limits, LTV records, a banner's expand), its crash reports, and its dashboard, tab by tab.
 */
public final class MibeFenHostExample {
    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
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

    /**
     * The order matters. The first verifyAd comes before initialize to show the answer of an
     * uninitialized SDK. features() runs before dashboard(), whose features tab reads the rewarded
     * ad's time-limit outcome.
     */
    public static void run(Activity activity) throws Exception {
        MibeFenServer server = MibeFenServer.start();
        ExampleMediationAdapter mediation = new ExampleMediationAdapter();
        Object interstitial = new Object() {
            @Override
            public String toString() {
                return "interstitial ad #1";
            }
        };

        // The same ad and arguments are handed in again after initialize, so the two answers can
        // be compared.
        call("verifyAd(" + interstitial + ") before initialize");
        callback("" + mediation.verifyAd(interstitial, AdFormat.INTERSTITIAL, "<html>ad</html>", AdSdk.VIBER_EXCHANGE.getId(),
                "max-interstitial", "vx-1", null, null, null,
                (ad, reason) -> callback("onAdNotVerified(" + ad + ", " + reason + ")")));

        initialize(mediation, activity);

        ExampleAdNetworkAdapter network = new ExampleAdNetworkAdapter();
        call("initAdQualityService(" + network.getCustomAdNetworkAdSdk() + ")");
        // The adapter passes itself, since it also implements AdQualityAdNetworkProtocol.
        callback("" + network.initAdQualityService(network));

        call("verifyAd(" + interstitial + ")");
        callback("" + mediation.verifyAd(interstitial, AdFormat.INTERSTITIAL, "<html>ad</html>", AdSdk.VIBER_EXCHANGE.getId(),
                "max-interstitial", "vx-1", null, null, null,
                (ad, reason) -> callback("onAdNotVerified(" + ad + ", " + reason + ")")));
        // These are the calls a mediation makes for one ad's life, in order: display, displayed,
        // click, close.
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
        // The listener is set before the analyses so that any mismatch they report is printed.
        mediation.setAdapterMismatchInfoListener(adNetwork -> callback("onAdapterMismatch(" + adNetwork + ")"));
        // PANGLE is not the network registered above, while VIBER_EXCHANGE is. This analyses one
        // ad under both.
        for (AdSdk adNetwork : new AdSdk[] {AdSdk.VIBER_EXCHANGE, AdSdk.PANGLE}) {
            call("analyzeAd(" + adNetwork + ")");
            mediation.analyzeAd(new AdAnalysisParameters(interstitial, AdFormat.INTERSTITIAL, adNetwork, "max-interstitial",
                    "unit-1", null, null, null, null), result -> callback("onAnalysisFailed(" + result + ")"));
        }
        call("removeAd(" + interstitial + ")");
        mediation.removeAd(interstitial, AdFormat.INTERSTITIAL);
        // The state is read after removeAd to show what the SDK keeps for a removed ad.
        callback("state after removal: " + mediation.getAdState(AdFormat.INTERSTITIAL, interstitial));

        features(mediation, server, activity);
        crashes(mediation, activity, server);
        dashboard(activity);
        // The count is read before stop().
        System.out.println("[mibefen server] received " + server.requests.size() + " requests");
        server.stop();
    }

    /** The activity in which the mediation shows a full-screen ad. */
    public static final class ExampleAdActivity extends Activity {}

    /**
     * The SDK's features on the ads that the mediation shows: an interstitial clicked past its threshold, a high-CPM
     * interstitial past its time limit, a rewarded ad under the dashboard's time-limit test (a tap on its switch) that is
     * paused under another activity and closed by the user in the countdown, the LTV records of them, and a banner whose
     * MRAID ad expands.
     */
    static void features(CustomMediationAdapter mediation, MibeFenServer server, Activity activity) throws Exception {
        // The displayed ad must be the same object instance throughout. The SDK's references are
        // looked up by it.
        Object clicked = ad("interstitial ad #2");
        ActivityController<ExampleAdActivity> screen = show(mediation, clicked, AdFormat.INTERSTITIAL, null);
        Thread.sleep(1_100); // past the minimum display time
        // Three clicks on one displayed interstitial take it past the click threshold. The SDK
        // then closes it with APP_EXPERIENCE_CLICKS_THRESHOLD.
        for (int i = 0; i < 3; i++) {
            call("onAdClicked(" + clicked + ")");
            mediation.onAdClicked(clicked, AdFormat.INTERSTITIAL);
        }
        closedBySdk(mediation, clicked, AdFormat.INTERSTITIAL, screen, server, "APP_EXPERIENCE_CLICKS_THRESHOLD");

        Object highCpm = ad("interstitial ad #3");
        // The revenue in the extra data makes this a high-CPM ad, which puts it under the time
        // limit the SDK enforces here.
        screen = show(mediation, highCpm, AdFormat.INTERSTITIAL, Map.of("revenue", 0.025, "precision", "exact"));
        closedBySdk(mediation, highCpm, AdFormat.INTERSTITIAL, screen, server, "APP_EXPERIENCE_FORCE_CLOSE_AD");

        // The test must be switched on before the rewarded ad is handed in.
        tapTimeLimitTest(activity, AdFormat.REWARDED);
        Object rewarded = ad("rewarded ad #1");
        closedInTheCountdown(mediation, rewarded, AdFormat.REWARDED);
        callback("state " + mediation.getAdState(AdFormat.REWARDED, rewarded) + " (the dashboard's features tab shows the test's outcome)");

        Object banner = ad("banner ad #1");
        call("verifyAd, onDisplayAd, onAdDisplayed, onAdClicked(" + banner + ")");
        mediation.verifyAd(banner, AdFormat.BANNER, "<html>banner</html>", AdSdk.VIBER_EXCHANGE.getId(), "max-banner", "vx-3",
                null, "cr-banner", null, (ad, reason) -> callback("onAdNotVerified(" + ad + ", " + reason + ")"));
        mediation.onDisplayAd(banner, AdFormat.BANNER, "<html>banner</html>", AdSdk.VIBER_EXCHANGE.getId(), "max-banner", "vx-3",
                null, "cr-banner", null, null);
        mediation.onAdDisplayed(banner, AdFormat.BANNER);
        mediation.onAdClicked(banner, AdFormat.BANNER);
        call("the banner's MRAID ad expands (its data, as the ad network's part of the SDK extracts it)");
        // This plays the ad network's extraction by dispatching the expand data straight onto the
        // banner's event bus. get(banner) finds the banner only because verifyAd received this
        // same object.
        SdkManager.INSTANCE.getAdManager().getDirectMediationAdReferences().get(banner).getEventBus().dispatch(
                AdEvent.ON_EXPANDABLE_BANNER_DATA_READY, new JSONObject().put("url", "https://ads.example/expanded")
                        .put("type", "expand").put("args", new JSONObject().put("width", 320).put("height", 480)));
        // The expand is known to be handled once a report that mentions MRAID_EXPAND reaches the
        // server.
        UnityHostExample.waitFor(() -> server.requests("/report").stream().anyMatch(r -> r.body.contains("MRAID_EXPAND")));

        call("the SDK's LTV records");
        // This selects every LTV record whose ts is not "0", oldest first, and reads only the
        // record column.
        for (String record : LocalStorage.getInstance().queryAll(new DatabaseQuery(LtvStorage.LTV_TABLE, new String[] {"ts"},
                new String[] {"0"}, DatabaseQuery.Operator.NOT_EQUAL, DatabaseQuery.SortOrder.ASCENDING, "ts", null),
                cursor -> cursor.getString(cursor.getColumnIndexOrThrow("record")))) {
            callback(record);
        }
    }

    /** The developer opens the dashboard and taps the "Test the time limit" switch of a format in its features tab. */
    public static void tapTimeLimitTest(Activity activity, AdFormat format) {
        call("the developer turns on the dashboard's time-limit test for " + format + " ads: a tap on its switch");
        Activity dashboard = openDashboard(activity);
        dashboard.findViewById(R.id.tab_features).performClick();
        // This lets the tab switch and the RecyclerView's layout run, so the rows exist before
        // featuresRow reads them.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        featuresRow(dashboard, format, "Test the time limit").findViewById(R.id.debug_item_switch).performClick();
        callback("time-limit test of " + format + " on: " + SdkManager.INSTANCE.isFormatEnabled(format));
        // Done closes the dashboard, so the next openDashboard starts a new one.
        dashboard.findViewById(R.id.btn_done).performClick();
    }

    /** The row of the dashboard's features tab with this title under the format's header, or null. */
    public static View featuresRow(Activity dashboard, AdFormat format, String title) {
        // Only the rows the RecyclerView has laid out are children, so a row scrolled out of view
        // is not found.
        RecyclerView rows = dashboard.findViewById(R.id.rv_features_test_section);
        String header = null;
        // Rows are in screen order. A row titled with a format's name is a header, and the rows
        // after it belong to that format until the next header.
        for (int i = 0; i < rows.getChildCount(); i++) {
            String rowTitle = ((TextView) rows.getChildAt(i).findViewById(R.id.debug_item_title)).getText().toString();
            // Only INTERSTITIAL and REWARDED are recognised as headers, so any other format always
            // gives null.
            if (rowTitle.equals(AdFormat.INTERSTITIAL.toString()) || rowTitle.equals(AdFormat.REWARDED.toString())) {
                header = rowTitle;
            } else if (format.toString().equals(header) && rowTitle.equals(title)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A full-screen ad under the time-limit test: another activity of the app covers it for 2 s (its activity stops),
     * the countdown comes, and the user closes the ad.
     */
    public static void closedInTheCountdown(CustomMediationAdapter mediation, Object ad, AdFormat format) throws Exception {
        // This is set when the SDK announces the time-limit close, which is when the countdown
        // appears.
        AtomicBoolean countdown = new AtomicBoolean();
        ActivityController<ExampleAdActivity> screen = show(mediation, ad, format, null);
        SdkManager.INSTANCE.getAdManager().getDirectMediationAdReferences().get(ad).getEventBus()
                .subscribe(AdEvent.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, item -> {
                    countdown.set(true);
                    return Unit.INSTANCE;
                });
        // The ad is shown for 1 s before it is covered.
        Thread.sleep(1_000);
        call("another activity of the app comes over the ad for 2 s");
        ActivityController<Activity> over = Robolectric.buildActivity(Activity.class).setup();
        // The ad's activity pauses and then stops while the other activity stays on top, as when
        // an app screen covers it.
        screen.pause().stop();
        Thread.sleep(2_000);
        // Coming back follows Android's order: the top activity pauses, the ad's activity restarts
        // and resumes, then the top one stops and is destroyed.
        over.pause();
        screen.restart().resume();
        over.stop().destroy();
        UnityHostExample.waitFor(countdown::get);
        call("the countdown shows: the user closes the ad");
        // The user closes the ad during the countdown, before the SDK closes it. The mediation
        // then reports the close.
        screen.get().finish();
        mediation.onAdClosed(ad, format);
    }

    /**
     * Each call returns a new object. Identity equality keeps each ad a separate key for the SDK,
     * and the name shows in the output.
     */
    static Object ad(String name) {
        return new Object() {
            @Override
            public String toString() {
                return name;
            }
        };
    }

    /** The mediation hands the ad in and shows it in its activity. */
    public static ActivityController<ExampleAdActivity> show(CustomMediationAdapter mediation, Object ad, AdFormat format,
            Map<String, Object> extraData) {
        // The order follows a mediation: the SDK verifies the ad, the display starts, the ad's
        // activity comes up, and only then is the ad reported as displayed.
        call("verifyAd, onDisplayAd" + (extraData == null ? "" : " " + extraData) + ", onAdDisplayed(" + ad + ")");
        // The creative id comes from the ad's hashCode, so each ad object gets its own id. The
        // not-verified callback is ignored here.
        mediation.verifyAd(ad, format, "<html>ad</html>", AdSdk.VIBER_EXCHANGE.getId(), "max-" + format.name().toLowerCase(),
                "vx-1", null, "cr-" + ad.hashCode(), extraData, (adObject, reason) -> {});
        mediation.onDisplayAd(ad, format, "<html>ad</html>", AdSdk.VIBER_EXCHANGE.getId(), "max-" + format.name().toLowerCase(),
                "vx-1", null, "cr-" + ad.hashCode(), extraData, null);
        ActivityController<ExampleAdActivity> screen = Robolectric.buildActivity(ExampleAdActivity.class).setup();
        mediation.onAdDisplayed(ad, format);
        // The subscription is made after verifyAd, when the SDK holds a reference for this ad. It
        // prints every threshold and time-limit event of the ad.
        SdkManager.INSTANCE.getAdManager().getDirectMediationAdReferences().get(ad).getEventBus().subscribe(
                new AdEvent[] {AdEvent.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, AdEvent.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
                        AdEvent.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION},
                data -> {
                    callback("[" + ad + "] " + data);
                    return Unit.INSTANCE;
                });
        return screen;
    }

    /**
     * The SDK closes the ad's activity; the mediation tells it that the ad closed, and asks for its state. (Robolectric
     * leaves a finished activity as it is: the app's activities stay started, so the app doesn't go to the background.)
     */
    static void closedBySdk(CustomMediationAdapter mediation, Object ad, AdFormat format, ActivityController<ExampleAdActivity> screen,
            MibeFenServer server, String reason) throws InterruptedException {
        // This waits for the SDK to finish the activity by itself. onAdClosed follows, as a
        // mediation reports a close it observes.
        UnityHostExample.waitFor(() -> screen.get().isFinishing());
        call("the ad's activity finishes: onAdClosed(" + ad + ")");
        mediation.onAdClosed(ad, format);
        // The close counts as the SDK's only when a report carrying the expected reason reaches
        // the server.
        UnityHostExample.waitFor(() -> server.requests("/report").stream().anyMatch(r -> r.body.contains(reason)));
        callback("state " + mediation.getAdState(format, ad));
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
        // onSuccess can arrive before the SDK's crash handler is installed. crashes() needs that
        // handler in place, so both conditions are awaited.
        UnityHostExample.waitFor(success::get);
        UnityHostExample.waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof SdkExceptionHandler);
        callback("isInitialized " + MibeFen.isInitialized());
    }

    /** An exception inside the SDK's code is reported; an app crash is saved, and sent at the next initialize. */
    static void crashes(CustomMediationAdapter mediation, Activity activity, MibeFenServer server) throws InterruptedException {
        // The string element in the list makes the helper fail inside the SDK's code. That failure
        // is reported as SDK_EXCEPTION.
        call("the SDK's JSON helper reads a broken list");
        callback("parseIntSet -> " + JsonUtilsKt.parseIntSet("[1, \"x\"]"));
        UnityHostExample.waitFor(() -> server.requests("/report").stream().anyMatch(r -> r.body.contains("SDK_EXCEPTION")));
        call("the app crashes on a thread of its own");
        // An exception this thread doesn't catch goes to the default handler, which is the SDK's
        // handler since initialize.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("the app's own crash");
        });
        crashing.start();
        // join() waits until the thread has died, so its crash has already gone to the handler
        // before initialize sends it.
        crashing.join();
        // The saved crash is sent only at the next initialize. That is why the SDK is initialized
        // a second time here.
        initialize(mediation, activity);
        UnityHostExample.waitFor(() -> server.requests("/report").stream().anyMatch(r -> r.body.contains("APP_CRASH")));
    }

    /** The SDK opens its dashboard for MAX from the activity: Android starts the activity that it asks for. */
    public static Activity openDashboard(Activity activity) {
        // Under Robolectric the launch only records the intent. getNextStartedActivity removes it
        // and builds the dashboard from it.
        DashboardActivity.Companion.launch(activity, AdSdk.MAX);
        return Robolectric.buildActivity(DashboardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Opens the dashboard as the SDK does, saves each tab, and closes it with Done. */
    static void dashboard(Activity activity) throws Exception {
        call("DashboardActivity.launch(MAX)");
        Activity dashboard = openDashboard(activity);
        // tabs and names are parallel arrays and must stay the same length and order.
        int[] tabs = {R.id.tab_general_info, R.id.tab_mediations, R.id.tab_ad_networks, R.id.tab_features};
        String[] names = {"general", "mediations", "ad_networks", "features"};
        for (int i = 0; i < tabs.length; i++) {
            dashboard.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Screens.save(dashboard, "mibefen_dashboard_" + names[i]);
        }
        // The value shown here comes from the rewarded time-limit test that features() ran.
        View outcome = featuresRow(dashboard, AdFormat.REWARDED, "Time limit");
        callback("features tab, REWARDED, Time limit: " + ((TextView) outcome.findViewById(R.id.debug_item_value)).getText());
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
