package io.adn.sdk.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import archery.clash.tournament.start.AdnNativeAdExample;
import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.Screens;
import archery.clash.tournament.start.UnityHostExample;

import com.iab.omid.library.voodooio.Omid;

import io.adn.sdk.internal.AdnSdkState;
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowser;
import io.adn.standin.AdnStandInServer;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

/** The SDK's native ads as the publisher's app calls them (AdnNativeAdExample) against the stand-in's bidder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdnNativeAdTest {
    private Activity activity;
    private AdnStandInServer server;
    private AdnNativeAdExample.BrowserLauncher launcher;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch();
        server = AdnStandInServer.start();
        launcher = new AdnNativeAdExample.BrowserLauncher(activity);
        AdnSdkState.initState.statusRef.set(AdnInitializationStatus.NotInitialized);
        AdnSdkState.initState.statusFlow.setValue(AdnInitializationStatus.NotInitialized);
        AdnSdk.initialize(activity, status -> {});
        UnityHostExample.waitFor(() -> !server.requests("/omsdk/").isEmpty());
    }

    @After
    public void tearDown() {
        // Compose's main dispatcher outlives the test: what it has scheduled runs before the looper is reset.
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).removeAllViews();
        AdnNativeAdExample.INSTANCE.passes(200);
        server.stop();
    }

    private int count(String pathPrefix) {
        return server.requests(pathPrefix).size();
    }

    private Pair<AdnNativeAd, AdnNativeAdExample.Listener> fetch(boolean withLauncher) {
        return AdnNativeAdExample.INSTANCE.load(activity, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE, AdnLoadTimeout.DEFAULT),
                withLauncher ? launcher : null);
    }

    /** The post-click tracker's events, in the order they were sent. */
    private List<String> postClickEvents() {
        return server.requests("/track/native-post-click").stream()
                .map(r -> r.path.replaceAll(".*event=([a-z_]+).*", "$1")).collect(Collectors.toList());
    }

    @Test
    public void loadsTheMetadataThenTheAssetsAndFailsWithoutAssets() throws Exception {
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> loaded = fetch(false);
        List<String> events = loaded.getSecond().getEvents();
        assertTrue(events.get(0), events.get(0).startsWith("onAdMetadataLoaded AdnAdInfo(creativeId=creative-native, creativeType=null"));
        assertTrue(events.get(1), events.get(1).startsWith("onAdLoaded AdnAdInfo(creativeId=creative-native, creativeType=image"));
        assertTrue(loaded.getFirst().isReady());
        assertTrue(server.requests("/rtb/adn/bid").get(0).body.contains("\"native\":{"));
        assertEquals(1, count("/assets/icon.png"));
        assertEquals(1, count("/assets/native.png"));

        // A bid whose assets are all missing is the code's NoCreativesError (305), before any metadata.
        JSONObject bid = new JSONObject(server.nativeBidPayload(false));
        JSONObject adm = new JSONObject(bid.getString("adm"));
        adm.getJSONObject("native").put("assets", new JSONArray());
        bid.put("adm", adm.toString());
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> empty = AdnNativeAdExample.INSTANCE.load(activity,
                new AdnAdRequest.AdBidRequest(AdnAdPlacement.NATIVE, bid.toString(), AdnLoadTimeout.DEFAULT), null);
        assertEquals(List.of("onAdLoadFailed 305 Internal Error"), empty.getSecond().getEvents());
        assertFalse(empty.getFirst().isReady());
    }

    @Test
    public void rendersWithViewsAndWithComposeAndCountsOneImpressionEach() throws Exception {
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> loaded = fetch(false);
        AdnNativeAdRenderer info = loaded.getFirst().getRenderingInfo();
        assertEquals("Archery Quest", info.getTitle());
        assertEquals("Aim, shoot, win the cup", info.getBody());
        assertEquals("Install", info.getCallToAction());
        assertEquals("Archery Games Ltd", info.getAdvertiser());
        assertTrue(new java.io.File(info.getIconUri().getPath()).isFile());
        assertEquals(1.91f, info.getAspectRatio(), 0.001f);
        View views = AdnNativeAdExample.INSTANCE.showWithViews(activity, loaded.getFirst());
        Screens.save(activity, "test-native-views");
        assertTrue(info.getMainMediaView().isShown());
        assertTrue(info.getPrivacyView().isShown());
        AdnNativeAdExample.INSTANCE.passes(1_000);
        assertEquals(1, count("/track/native-impression"));
        assertEquals(1, loaded.getSecond().getEvents().stream().filter("onAdImpression"::equals).count());
        AdnNativeAdExample.INSTANCE.hide(views);

        Pair<AdnNativeAd, AdnNativeAdExample.Listener> composed = fetch(false);
        AdnNativeAdExample.INSTANCE.showWithCompose(activity, composed.getFirst(), new AdnNativeMediaOptions());
        AdnNativeAdExample.INSTANCE.passes(2_000);
        Screens.save(activity, "test-native-compose");
        assertEquals(2, count("/track/native-impression"));
        assertTrue(composed.getSecond().getEvents().contains("onAdImpression"));
    }

    @Test
    public void aTapFiresTheClickTrackersOnceAndOpensTheLinkInACustomTabOrTheInAppBrowser() throws Exception {
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> loaded = fetch(false);
        View views = AdnNativeAdExample.INSTANCE.showWithViews(activity, loaded.getFirst());
        views.findViewWithTag("cta").performClick();
        views.findViewWithTag("cta").performClick();
        AdnNativeAdExample.INSTANCE.passes(500);
        assertEquals(1, count("/track/native-click"));
        assertEquals(2, loaded.getSecond().getEvents().stream().filter("onAdClicked"::equals).count());
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString(), tab.getDataString().endsWith("/landing?from=native"));
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        shadowOf(activity).clearNextStartedActivities();
        AdnNativeAdExample.INSTANCE.hide(views);

        // ext.openinappbrowser: with the app's launcher the link opens in the in-app browser, not a tab
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> withBrowser = fetch(true);
        AdnNativeAdExample.INSTANCE.showWithViews(activity, withBrowser.getFirst()).findViewWithTag("cta").performClick();
        AdnNativeAdExample.INSTANCE.passes(500);
        assertEquals(1, launcher.getOpened().size());
        assertTrue(launcher.getOpened().get(0).getUrl().endsWith("/landing?from=native"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, count("/track/native-click"));
    }

    @Test
    public void theInAppBrowserReportsItsPagesAndTakesTheAppsOwnLinks() throws Exception {
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> loaded = fetch(true);
        AdnNativeAdExample.INSTANCE.showWithViews(activity, loaded.getFirst()).findViewWithTag("cta").performClick();
        AdnNativeAdExample.INSTANCE.passes(500);
        AdnInAppBrowser browser = launcher.getOpened().get(0);
        assertEquals(browser, io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserRegistry.INSTANCE.get(browser.getUuid()));
        AdnNativeAdExample.INSTANCE.browserPlays(activity, browser, server);
        assertTrue(browser.canGoBack());
        browser.goBack();
        assertTrue(browser.canGoForward());
        assertTrue(launcher.getEvents().toString(),
                launcher.getEvents().contains("onPageError " + server.url() + "/landing/missing AdnWebViewError(code=-2, message=net::ERR_NAME_NOT_RESOLVED)"));
        browser.release();
        AdnNativeAdExample.INSTANCE.passes(500);
        assertEquals(List.of("browser_started", "browser_loaded", "page_changed", "page_view_load_error", "browser_closed"), postClickEvents());
        String closed = server.requests("/track/native-post-click?event=browser_closed").get(0).path;
        assertTrue(closed, closed.contains("&click=0&page=1&url=" + java.net.URLEncoder.encode(server.url() + "/landing/bows", "UTF-8")));

        server.nativeLink = "archery://shop/bows";
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> own = fetch(true);
        AdnNativeAdExample.INSTANCE.showWithViews(activity, own.getFirst()).findViewWithTag("cta").performClick();
        AdnNativeAdExample.INSTANCE.passes(500);
        assertTrue(launcher.getEvents().contains("openInternalDeeplink archery://shop/bows"));
        assertEquals(1, launcher.getOpened().size());
    }

    @Test
    public void anIntentLinkOpensOnlyABrowsableActivity() throws Exception {
        server.nativeLink = "intent://shop/bows#Intent;scheme=archery;package=archery.clash.tournament;end";
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> loaded = fetch(true);
        AdnNativeAdExample.INSTANCE.showWithViews(activity, loaded.getFirst()).findViewWithTag("cta").performClick();
        AdnNativeAdExample.INSTANCE.passes(500);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("archery://shop/bows", opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void aVastVideoPlaysWithItsOmSession() throws Exception {
        int told = Omid.told().size();
        Pair<AdnNativeAd, AdnNativeAdExample.Listener> video = AdnNativeAdExample.INSTANCE.load(activity,
                new AdnAdRequest.AdBidRequest(AdnAdPlacement.NATIVE, server.nativeBidPayload(true), AdnLoadTimeout.DEFAULT), null);
        assertTrue(video.getSecond().getEvents().get(1), video.getSecond().getEvents().get(1).contains("creativeType=video"));
        assertEquals(1, count("/vast/inline.xml?ad=native-video"));
        AdnNativeAdExample.INSTANCE.showWithCompose(activity, video.getFirst(),
                new AdnNativeMediaOptions(AdnMediaMute.Default.INSTANCE, null, AdnMediaScaleMode.Zoom, new AdnNativePlayerEngine.Exo(false, false)));
        AdnNativeAdExample.INSTANCE.passes(5_000);

        List<String> calls = Omid.told().subList(told, Omid.told().size()).stream()
                .map(c -> c.replaceAll("\\(.*", "")).distinct().collect(Collectors.toList());
        assertEquals(List.of("AdSession.createAdSession", "AdSession.start", "AdEvents.loaded", "AdSession.registerAdView",
                "AdEvents.impressionOccurred", "MediaEvents.start", "MediaEvents.firstQuartile", "MediaEvents.midpoint",
                "MediaEvents.thirdQuartile", "MediaEvents.complete"), calls);
        assertTrue(Omid.told().get(told).startsWith("AdSession.createAdSession(VIDEO"));
        for (String tracker : new String[] {"native-impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            assertEquals(tracker, 1, count("/track/" + tracker + "?"));
        }
        assertNotNull(video.getFirst().getRenderingInfo().getMainMediaView());
    }
}
