package io.adn.sdk.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import adn.analytics.Analytics;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.PlayStoreHost;
import archery.clash.tournament.start.UnityHostExample;

import io.adn.sdk.internal.AdnSdkState;
import io.adn.sdk.internal.SdkProviders;
import io.adn.sdk.internal.StringParams;
import io.adn.standin.AdnStandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs the SDK against an emulated Android framework on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AdnSdkTest {
    private static final String CONFIG_KEY = "sdk_remote_init_config_json";
    private Activity activity;
    private AdnStandInServer server;
    /**
     * Collects every status the init callback reports, in order, so a test can check both how
     * often and with what it was called.
     */
    private final List<AdnInitializationStatus> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch();
        server = AdnStandInServer.start();
        // The SDK's state is process-wide: each test starts from a process that hasn't initialized it.
        AdnSdkState.initState.statusRef.set(AdnInitializationStatus.NotInitialized);
        AdnSdkState.initState.statusFlow.setValue(AdnInitializationStatus.NotInitialized);
        // These parameters outlive a test, so each test starts with tcf_mode 1 and
        // self-attribution off; one test turns consent off with tcf_mode 2.
        AdnSdk.setSdkParameter("tcf_mode", 1);
        AdnSdk.setSdkParameter("enable_self_attribution_tracking", false);
        // Publisher signals live in a shared repository; clearing its JSON and extras keeps one
        // test's signals out of the next test's bid token.
        StringParams signals = SdkProviders.INSTANCE.getPublisherSignalsRepository().getDataSource();
        signals.signalsJson = null;
        signals.extras.clear();
        AdnSdk.setPublisherSignalsContext("{}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences sdkPreferences() {
        return activity.getSharedPreferences("ADN_SDK_PREFERENCES", Context.MODE_PRIVATE);
    }

    /** A config an earlier run of the app fetched and stored. */
    private void storedConfig(String json) {
        // commit() writes synchronously, so the config is on disk before initialize() can read it.
        sdkPreferences().edit().putString(CONFIG_KEY, json).commit();
    }

    /** The requests on the path, once there are {@code count} of them (or the time is up), the main looper running meanwhile. */
    private List<AdnStandInServer.Request> await(String path, int count, long millis) throws Exception {
        // Matches the path exactly or with a query string, so "/sdk" does not also match
        // "/sdk-init" or "/sdk-signals".
        java.util.function.Supplier<List<AdnStandInServer.Request>> found = () -> server.requests.stream()
                .filter(r -> r.path.equals(path) || r.path.startsWith(path + "?")).collect(java.util.stream.Collectors.toList());
        // Returns on the count or on the timeout alike; callers check the size themselves, which
        // lets a test assert that no further request came.
        UnityHostExample.waitFor(() -> found.get().size() >= count, millis);
        return found.get();
    }

    private void initialize() {
        AdnSdk.initialize(activity, statuses::add);
    }

    private String bidToken(AdnAdPlacement placement) throws Exception {
        // One-element array so the callback can hand the token out of the lambda.
        String[] token = new String[1];
        AdnSdk.getBidToken(placement, t -> token[0] = t);
        UnityHostExample.waitFor(() -> token[0] != null);
        return token[0];
    }

    @Test
    public void initializeFetchesAndStoresTheInitConfig() throws Exception {
        initialize();
        assertEquals(List.of(AdnInitializationStatus.Success), statuses);
        assertTrue(AdnSdk.isInitialized());
        // The config is stored after the Success status is reported, hence the wait before reading
        // it.
        UnityHostExample.waitFor(() -> sdkPreferences().contains(CONFIG_KEY));
        JSONObject request = new JSONObject(await("/sdk-init", 1, 5000).get(0).body);
        assertEquals(activity.getPackageName(), request.getString("app_bundle_id"));
        assertFalse(new JSONObject(sdkPreferences().getString(CONFIG_KEY, null)).getBoolean("tee"));
        // A second initialize on an initialized SDK reports Success again.
        initialize();
        assertEquals(List.of(AdnInitializationStatus.Success, AdnInitializationStatus.Success), statuses);
    }

    @Test
    public void serverErrorOrBadJsonStoresNoConfig() throws Exception {
        server.initStatus = 500;
        initialize();
        await("/sdk-init", 1, 5000);
        server.initStatus = 200;
        // Status 200 with a truncated body: the config must fail to parse and still not be stored.
        server.initConfig = "{\"de\":";
        // Resetting the status lets the second initialize issue a new fetch.
        AdnSdkState.initState.statusRef.set(AdnInitializationStatus.NotInitialized);
        initialize();
        await("/sdk-init", 2, 5000);
        // A condition that never holds runs the looper for a full second, so a late write would
        // land before the assertion.
        UnityHostExample.waitFor(() -> false, 1000);
        assertFalse(sdkPreferences().contains(CONFIG_KEY));
    }

    @Test
    public void settingsShowInTheDebugInfo() {
        AdnSdk.setMediationType(AdnMediationType.MAX_ADS);
        AdnSdk.setTestMode(true);
        AdnSdk.setSdkParameter("enable_self_attribution_tracking", true);
        // The string "2" is taken as a valid tcf_mode and shown as TradPub.
        AdnSdk.setSdkParameter("tcf_mode", "2");
        // wrong value types are ignored
        AdnSdk.setSdkParameter("tcf_mode", 1.5f);
        AdnSdk.setSdkParameter("enable_self_attribution_tracking", "no");
        AdnSdk.setVerbose(true);
        String info = AdnSdk.logSdkDebugInfo();
        assertTrue(info, info.contains("Initialization: NOT INITIALIZED"));
        assertTrue(info, info.contains("Mediation Type: MAX_ADS"));
        assertTrue(info, info.contains("Test Mode Enabled: true"));
        assertTrue(info, info.contains("TCF Mode: TradPub"));
        assertTrue(info, info.contains("Self Attribution Enabled: true"));
        // Put back because setUp does not reset them.
        AdnSdk.setTestMode(false);
        AdnSdk.setVerbose(false);
    }

    @Test
    public void bidTokenWaitsForInitAndCarriesThePublisherSignals() throws Exception {
        storedConfig("{\"de\":false,\"sid\":300,\"bte\":true,\"tee\":false}");
        AdnSdk.setPublisherSignals("{\"player_level\":12}");
        AdnSdk.setPublisherSignals(java.util.Map.of("lives", 3));
        String[] token = new String[1];
        AdnSdk.getBidToken(AdnAdPlacement.REWARDED, t -> token[0] = t);
        // No token after a second: getBidToken holds the callback until the SDK is initialized.
        UnityHostExample.waitFor(() -> false, 1000);
        assertEquals(null, token[0]);
        initialize();
        UnityHostExample.waitFor(() -> token[0] != null);
        // With this config the token is plain Base64 of an AnalyticsData message, whose extra
        // signals merge the JSON and the map forms.
        Analytics.AnalyticsData data = Analytics.AnalyticsData.parseFrom(Base64.decode(token[0], Base64.DEFAULT));
        JSONObject extra = new JSONObject(data.getExtraSignals());
        assertEquals(12, extra.getInt("player_level"));
        assertEquals(3, extra.getInt("lives"));
    }

    @Test
    public void bidTokenIsEncryptedByDefaultAndAnErrorTokenWhenInitFailed() throws Exception {
        storedConfig("{\"de\":false,\"sid\":300,\"bte\":true,\"tee\":true}");
        initialize();
        // With "tee" true the token carries the "s1:" prefix.
        assertTrue(bidToken(AdnAdPlacement.INTERSTITIAL).startsWith("s1:"));
        // Setting only the flow to Failure makes getBidToken answer with Base64 JSON whose
        // token_error is SdkInitError.
        AdnSdkState.initState.statusFlow.setValue(AdnInitializationStatus.Failure);
        String error = new String(Base64.decode(bidToken(AdnAdPlacement.NATIVE), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertEquals("SdkInitError", new JSONObject(error).getString("token_error"));
    }

    @Test
    public void signalEventsQueueBeforeInitAndPostWithConsentOnly() throws Exception {
        AdnSdk.setPublisherSignalsContext("{\"screen\":\"menu\"}");
        AdnSdk.sendPublisherSignalsEvent("{\"event\":\"level_start\"}");
        initialize();
        // The event sent before initialize was queued and posted after it, merged with the earlier
        // signals context and given a schema_version.
        JSONObject posted = new org.json.JSONArray(await("/sdk-signals", 1, 5000).get(0).body).getJSONObject(0);
        assertEquals("level_start", posted.getString("event"));
        assertEquals("menu", posted.getString("screen"));
        assertEquals("1.0", posted.getString("schema_version"));
        // without consent nothing more goes out
        AdnSdk.setSdkParameter("tcf_mode", 2);
        AdnSdkState.initState.statusRef.set(AdnInitializationStatus.NotInitialized);
        initialize();
        UnityHostExample.waitFor(() -> false, 1000);
        AdnSdk.sendPublisherSignalsEvent("{\"event\":\"level_end\"}");
        UnityHostExample.waitFor(() -> false, 1000);
        assertEquals(1, await("/sdk-signals", 2, 500).size());
    }

    @Test
    public void sampledDiagnosticsArePostedToTheCollector() throws Exception {
        storedConfig("{\"de\":true,\"sid\":300,\"bte\":true,\"tee\":false}");
        initialize();
        // With "de" true diagnostics are posted; the first reports the privacy init under tcf_mode
        // 1 from setUp.
        JSONObject event = new org.json.JSONArray(await("/sdk", 1, 5000).get(0).body).getJSONObject(0);
        assertEquals("sdk_diagnostic", event.getString("name"));
        assertEquals("PrivacyInit_success", event.getString("event_type"));
        assertEquals(1, event.getJSONObject("tags").getInt("tcf_mode"));
    }

    @Test
    public void selfAttributionCallsTheReferrerCallbackOnce() throws Exception {
        // The callback URL is encoded to survive as one referrer parameter; the SDK must replace
        // the bracketed placeholder before calling it.
        PlayStoreHost.installReferrer(activity, "utm_source=adn&adn_cb="
                + URLEncoder.encode(server.url() + "/attribution?at=[INSTALLED_AT]", StandardCharsets.UTF_8));
        AdnSdk.setSdkParameter("enable_self_attribution_tracking", true);
        initialize();
        // The SDK records the sent callback in its preferences; a second initialize must not call
        // it again.
        UnityHostExample.waitFor(() -> sdkPreferences().getBoolean("is_install_referrer_sent", false));
        assertEquals("/attribution?at=1700000000", await("/attribution", 1, 5000).get(0).path);
        AdnSdkState.initState.statusRef.set(AdnInitializationStatus.NotInitialized);
        initialize();
        UnityHostExample.waitFor(() -> false, 1000);
        assertEquals(1, await("/attribution", 2, 500).size());
    }
}
