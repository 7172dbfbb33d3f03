package io.adn.sdk.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import archery.clash.tournament.start.AdnAdDevice;
import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.UnityHostExample;

import io.adn.sdk.internal.AdnSdkState;
import io.adn.standin.AdnStandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The SDK's fullscreen ads as a mediation calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdnFullscreenAdTest {
    private Activity activity;
    private AdnStandInServer server;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch();
        server = AdnStandInServer.start();
        // SDK state is static: the reference and the flow are both set back, so initialize starts
        // from NotInitialized whatever an earlier test left.
        AdnSdkState.initState.statusRef.set(AdnInitializationStatus.NotInitialized);
        AdnSdkState.initState.statusFlow.setValue(AdnInitializationStatus.NotInitialized);
        AdnSdk.initialize(activity, status -> {});
        // The SDK's /omsdk/ request marks initialization as far enough along to load ads.
        UnityHostExample.waitFor(() -> !server.requests("/omsdk/").isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsFromAMediationsBidPayloadWithoutABidRequest() throws Exception {
        AdnAdDevice.MediationListener listener = new AdnAdDevice.MediationListener();
        AdnFullscreenAd ad = AdnSdk.getInterstitialAdInstance(activity, listener);
        // With the mediation's bid payload the SDK skips the /rtb/ bid request and only fetches
        // the VAST once.
        ad.load(new AdnAdRequest.AdBidRequest(AdnAdPlacement.INTERSTITIAL, server.bidPayload(false), AdnLoadTimeout.MEDIATION));
        UnityHostExample.waitFor(() -> !listener.events.isEmpty(), 20_000);

        assertTrue(listener.events.get(0), listener.events.get(0).startsWith("onAdLoaded AdnAdInfo(creativeId=creative-interstitial"));
        assertTrue(ad.isReady());
        assertEquals(0, server.requests("/rtb/").size());
        assertEquals(1, server.requests("/vast/inline.xml").size());
    }

    @Test
    public void aPlayablesEventsReachTheSdkAndItsLinksOpen() throws Exception {
        // Playable mode is switched on, and the test waits until the playable is fetched before
        // loading.
        server.playable = true;
        UnityHostExample.waitFor(() -> !server.requests("/playable/").isEmpty());
        AdnAdDevice.MediationListener listener = new AdnAdDevice.MediationListener();
        AdnFullscreenAd ad = AdnSdk.getInterstitialAdInstance(activity, listener);
        ad.load(new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL, AdnLoadTimeout.MEDIATION));
        UnityHostExample.waitFor(ad::isReady, 20_000);
        ad.show();
        // Returns the intents the playable opened, in order.
        java.util.List<android.content.Intent> opened = AdnAdDevice.playPlayable(activity);

        // The bridge that the page's script calls is added with the SDK's playable script; the game's events come
        // back in the scene's close tracker.
        UnityHostExample.waitFor(() -> !server.requests("/track/playable-scene-close").isEmpty());
        // The tracker's query carries the game's outcome: the close type, started, won and the
        // framework.
        assertEquals("/track/playable-scene-close?type=user&started=true&won=true&framework=framework_canvas",
                server.requests("/track/playable-scene-close").get(0).path);
        assertTrue(listener.events.contains("onAdClosed"));
        // The ad's own link is the scene's click-through; the one that the page made up opens in a Custom Tab.
        String customTab = androidx.browser.customtabs.CustomTabsIntent.EXTRA_SESSION;
        // The first intent has no Custom Tabs session extra: it is the ad's click-through. The
        // second has one.
        assertTrue(!opened.get(0).hasExtra(customTab) && opened.get(0).getDataString().endsWith("/landing?from=playable"));
        assertTrue(opened.get(1).hasExtra(customTab));
        assertTrue(opened.get(1).getDataString().endsWith("/landing?from=playable&score=3"));
    }

    @Test
    public void aBidLaterThanTheMediationTimeoutFailsTheLoad() throws Exception {
        // The bid comes 35 s late, after the mediation load timeout.
        server.bidDelayMillis = 35_000;
        AdnAdDevice.MediationListener listener = new AdnAdDevice.MediationListener();
        AdnFullscreenAd ad = AdnSdk.getInterstitialAdInstance(activity, listener);
        long start = System.currentTimeMillis();
        ad.load(new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL, AdnLoadTimeout.MEDIATION));
        // The 40 s wait exceeds both the bid delay and the timeout.
        UnityHostExample.waitFor(() -> !listener.events.isEmpty(), 40_000);

        // ErrorCode.LoadTimeout (103) reaches the listener as an internal error carrying its code.
        assertEquals("onAdLoadFailed 103 Internal Error", listener.events.get(0));
        // The failure comes no earlier than 29 s after the load, so it is the timeout and not an
        // early error.
        assertTrue(System.currentTimeMillis() - start >= 29_000);
    }

    @Test
    public void theRewardedInstanceRewardsTheUserBeforeTheClose() throws Exception {
        AdnAdDevice.MediationListener listener = AdnAdDevice.mediationRewarded(activity, server);

        int closed = listener.events.indexOf("onAdClosed");
        // closed > 0 keeps closed - 1 a valid index. The message lists every event.
        assertTrue(listener.events.toString(), closed > 0);
        assertEquals("onAdRewarded", listener.events.get(closed - 1));
        // The user is rewarded exactly once.
        assertEquals(1, listener.events.stream().filter("onAdRewarded"::equals).count());
    }

    @Test
    public void aBidWithAnEmptyVastFailsTheLoad() throws Exception {
        AdnAdDevice.MediationListener listener = new AdnAdDevice.MediationListener();
        AdnFullscreenAd ad = AdnSdk.getInterstitialAdInstance(activity, listener);
        // The adm is a single space.
        String payload = new JSONObject(server.bidPayload(false)).put("adm", " ").toString();
        ad.load(new AdnAdRequest.AdBidRequest(AdnAdPlacement.INTERSTITIAL, payload, AdnLoadTimeout.MEDIATION));
        UnityHostExample.waitFor(() -> !listener.events.isEmpty(), 20_000);

        // A body with no element is not a VAST document: ErrorCode.VastXmlParsingError (401).
        assertEquals(List.of("onAdLoadFailed 401 Internal Error"), listener.events);
    }
}
