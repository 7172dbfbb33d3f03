package io.adn.unityplugin.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import archery.clash.tournament.start.AdnAdDevice;
import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.UnityHostExample;

import io.adn.sdk.internal.AdnSdkState;
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity;
import io.adn.sdk.publisher.AdnInitializationStatus;
import io.adn.standin.AdnStandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** The plug-in's ad calls against the stand-in's bidder: load, show (video, end card, MRAID page), destroy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdnUnityPluginAdsTest {
    private Activity activity;
    private AdnStandInServer server;
    /**
     * Copy-on-write because plug-in events may be added from other threads while the test reads
     * the list.
     */
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch();
        server = AdnStandInServer.start();
        // Drops any ad an earlier test left loaded in the plug-in.
        AdnUnityPlugin.destroyInterstitial();
        AdnUnityPlugin.destroyRewardedAd();
        AdnSdkState.initState.statusRef.set(AdnInitializationStatus.NotInitialized);
        AdnUnityPlugin.initialize(json -> {
            try {
                events.add(new JSONObject(json));
            } catch (org.json.JSONException e) {
                // A malformed event string fails the test instead of being dropped.
                throw new IllegalStateException(e);
            }
        });
        // Waits for the init fetch, then clears the events so the init event does not shift the
        // indices tests assert on.
        UnityHostExample.waitFor(() -> !server.requests("/sdk-init").isEmpty());
        events.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> names() {
        return events.stream().map(e -> e.optString("name")).collect(Collectors.toList());
    }

    private int count(String pathPrefix) {
        return server.requests(pathPrefix).size();
    }

    @Test
    public void loadsAnInterstitialFromTheBidderAndAnswersANoFill() throws Exception {
        AdnUnityPlugin.loadInterstitial();
        // By the time the ad is ready, the bid, the VAST document and the video have each been
        // fetched once.
        UnityHostExample.waitFor(AdnUnityPlugin::isInterstitialReady, 20_000);
        assertTrue(AdnUnityPlugin.isInterstitialReady());
        assertTrue(server.requests("/rtb/adn/bid").get(0).body.contains("\"imp\""));
        assertEquals(1, count("/vast/inline.xml?ad=interstitial"));
        assertEquals(1, count("/assets/video.mp4"));
        JSONObject loaded = events.get(0);
        assertEquals("OnInterstitialLoadedEvent", loaded.getString("name"));
        assertEquals("creative-interstitial", loaded.getString("creativeId"));
        // The revenue must match exactly, with a delta of 0.
        assertEquals(2.25, loaded.getDouble("revenue"), 0);

        // Destroying first makes the 204 load start from no ad.
        AdnUnityPlugin.destroyInterstitial();
        server.bidStatus = 204;
        AdnUnityPlugin.loadInterstitial();
        UnityHostExample.waitFor(() -> events.size() > 1, 20_000);
        // A 204 is the code's NoFillError (304), which reaches C# as an internal error carrying its code.
        assertEquals("OnInterstitialLoadFailedEvent", events.get(1).getString("name"));
        assertEquals(304, events.get(1).getInt("errorCode"));
        assertFalse(AdnUnityPlugin.isInterstitialReady());
    }

    @Test
    public void showsTheVideoThenTheEndCardAndFiresEachTrackerOnce() throws Exception {
        AdnUnityPlugin.loadInterstitial();
        UnityHostExample.waitFor(AdnUnityPlugin::isInterstitialReady, 20_000);
        AdnUnityPlugin.showInterstitial();
        FullscreenAdActivity ad = AdnAdDevice.playAd(activity, "test-interstitial", false);

        assertTrue(ad.isFinishing());
        assertEquals(List.of("OnInterstitialLoadedEvent", "OnInterstitialDisplayedEvent", "OnInterstitialImpressionEvent",
                "OnInterstitialClickedEvent", "OnInterstitialHiddenEvent"), names());
        // Each tracker fires exactly once; the trailing "?" keeps one tracker's prefix from
        // matching another path.
        for (String tracker : new String[] {"impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "click"}) {
            assertEquals(tracker, 1, count("/track/" + tracker + "?"));
        }
        String start = server.requests("/track/start?").get(0).path;
        // The playhead macro must have been replaced, so no "[" is left in the path.
        assertTrue(start, start.contains("playhead=") && !start.contains("["));
        assertTrue(server.requests("/track/click?").get(0).path.contains("el=mainMedia"));
        // Expects two user scene closes across the video and the end card.
        assertEquals(2, count("/track/scene-close?type=user"));
    }

    @Test
    public void theRewardedAdsMraidPageOpensItsLinkAndClosesItself() throws Exception {
        AdnUnityPlugin.loadRewardedAd();
        UnityHostExample.waitFor(AdnUnityPlugin::isRewardedAdReady, 20_000);
        AdnUnityPlugin.showRewardedAd();
        ActivityController<FullscreenAdActivity> ad = AdnAdDevice.startActivity(activity);
        WebView page = AdnAdDevice.webView(ad.get().getWindow().getDecorView());
        // The HTML scene's page, fetched from the stand-in, is loaded with the asset loader's base URL.
        assertEquals(1, count("/assets/mraid.html"));
        assertEquals("https://appassets.androidplatform.net", AdnAdDevice.pageUrl(page));
        // The page is loaded as data and must include mraid.js.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("mraid.js"));
        AdnAdDevice.pageLoads(page);
        AdnAdDevice.videoPlays(5);
        AdnAdDevice.tap(ad.get(), 0.93f, 0.08f);

        AdnAdDevice.pageNavigates(page, "mraid://open?url=" + android.net.Uri.encode(server.url() + "/landing?from=mraid"));
        String opened = shadowOf(ad.get()).getNextStartedActivity().getDataString();
        // The code opens the scene's click-through URL (the companion's), whatever URL the page passes.
        assertTrue(opened, opened.endsWith("/landing?from=endcard"));
        assertTrue(names().contains("OnRewardedAdClickedEvent"));
        // The click tracker is sent asynchronously, hence the wait; it must still fire once.
        UnityHostExample.waitFor(() -> count("/track/endcard-click") > 0);
        assertEquals(1, count("/track/endcard-click"));

        AdnAdDevice.pageNavigates(page, "mraid://close");
        UnityHostExample.waitFor(() -> names().contains("OnRewardedAdHiddenEvent"));
        // The hidden event comes last and carries rewardUser true.
        assertTrue(events.get(events.size() - 1).getBoolean("rewardUser"));
        assertTrue(ad.get().isFinishing());
    }

    @Test
    public void aRewardedAdLeftBeforeItsEndRewardsNoUser() throws Exception {
        AdnUnityPlugin.loadRewardedAd();
        UnityHostExample.waitFor(AdnUnityPlugin::isRewardedAdReady, 20_000);
        AdnUnityPlugin.showRewardedAd();
        // The user leaves the ad (back) during its video: a system close.
        ActivityController<FullscreenAdActivity> ad = AdnAdDevice.startActivity(activity);
        // finish then pause, stop and destroy walk the activity through the lifecycle a back press
        // would.
        ad.get().finish();
        ad.pause().stop().destroy();
        UnityHostExample.waitFor(() -> names().contains("OnRewardedAdHiddenEvent"));

        // The last event is the hidden one, and it denies the reward.
        assertFalse(events.get(events.size() - 1).getBoolean("rewardUser"));
    }

    @Test
    public void showsBeforeALoadOrAfterADestroyStartNothing() throws Exception {
        // A show before any load must start nothing and send no event.
        AdnUnityPlugin.showRewardedAd();
        AdnUnityPlugin.loadRewardedAd();
        UnityHostExample.waitFor(AdnUnityPlugin::isRewardedAdReady, 20_000);
        AdnUnityPlugin.destroyRewardedAd();
        assertFalse(AdnUnityPlugin.isRewardedAdReady());
        AdnUnityPlugin.showRewardedAd();
        // Gives a stray show half a second to start an activity before asserting none did.
        UnityHostExample.waitFor(() -> false, 500);

        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the load event: neither show nor the destroy produced one.
        assertEquals(List.of("OnRewardedAdLoadedEvent"), names());
    }
}
