package com.applovin.mediation.adapters;

import static archery.clash.tournament.start.MaxHostExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.MaxHostExample;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.evrovel.sdk.CreativeRenderer;
import com.evrovel.sdk.EvrovelPlugin;
import com.evrovel.sdk.MraidView;
import com.evrovel.sdk.NAd;
import com.evrovel.sdk.RestHelper;
import com.evrovel.sdk.WebCreative;
import com.evrovel.server.EvrovelServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Robolectric supplies the Android framework, so activities, views and intents run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class EvrovelMediationAdapterTest {
    private Activity activity;
    private EvrovelServer server;
    private EvrovelMediationAdapter adapter;
    /**
     * Synchronized because listener callbacks may come on SDK threads while the test reads the
     * list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch();
        server = MaxHostExample.start();
        adapter = new EvrovelMediationAdapter(AppLovinSdk.getInstance(activity));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the SDK and the adapter keep their instance for the process: start each test afresh
        if (EvrovelPlugin._instance != null) {
            // The timer isn't accessible, so it is cancelled through reflection; a live timer
            // would run on into the next test.
            Field timer = EvrovelPlugin.class.getDeclaredField("_timer");
            timer.setAccessible(true);
            ((Timer) timer.get(EvrovelPlugin._instance)).cancel();
            EvrovelPlugin._instance = null;
        }
        // The adapter's static _plugin is cleared too, so the next test's initialize reaches the
        // server again.
        Field plugin = EvrovelMediationAdapter.class.getDeclaredField("_plugin");
        plugin.setAccessible(true);
        plugin.set(null, null);
    }

    private void initialize() {
        // Asserts a successful init, which every test that loads ads needs first.
        assertEquals(Arrays.asList("INITIALIZED_SUCCESS"), MaxHostExample.initialize(adapter, activity, EvrovelServer.APP_ID));
    }

    private void awaitRequests(String prefix, int count) {
        // Waits for at least count requests, then asserts exactly count, so extra requests also
        // fail the test.
        waitFor(() -> server.requests(prefix).size() >= count);
        assertEquals(count, server.requests(prefix).size());
    }

    @Test
    public void initializesTheSdkOnce() {
        initialize();
        // The second initialize must reuse the plugin, so there is only one POST /init.
        initialize();
        assertEquals(1, server.requests("POST /init").size());
        assertTrue(server.requests("POST /init").get(0).contains("\"app_id\":\"evrovel-app\""));
        assertNotNull(EvrovelPlugin._instance._placements.get(EvrovelServer.REWARDED));
    }

    @Test
    public void reportsInitFailureWithoutAppIdOrWhenTheServerFails() {
        // Without an app id, init fails before any request is sent.
        assertEquals(Arrays.asList("INITIALIZED_FAILURE"), MaxHostExample.initialize(adapter, activity, null));
        assertEquals(0, server.requests("POST /init").size());

        // From here on the server answers init with HTTP 500.
        server.initFailure = 500;
        assertEquals(Arrays.asList("INITIALIZED_FAILURE"), MaxHostExample.initialize(adapter, activity, EvrovelServer.APP_ID));
        assertEquals(1, server.requests("POST /init").size());
    }

    @Test
    public void bannerLoadsItsViewAndATapClicks() {
        initialize();
        View view = MaxHostExample.loadBanner(adapter, activity, EvrovelServer.BANNER_IMAGE, calls);
        assertTrue(((ImageView) view).getDrawable() instanceof BitmapDrawable);
        // Displayed comes before loaded, and this order is asserted.
        assertEquals(Arrays.asList("onAdViewAdDisplayed", "onAdViewAdLoaded"), calls);

        MaxHostExample.tap(view);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.url() + "/landing?tag=" + EvrovelServer.BANNER_IMAGE, open.getDataString());
        assertTrue(calls.contains("onAdViewAdClicked"));
        // The synthetic tap gives 0 for x, y and d; the prefix ends at t= so its value isn't
        // matched.
        awaitRequests("GET /track/click?tag=banner-image&x=0&y=0&d=0&t=", 1);
        awaitRequests("GET /track/creative-click?x=0&y=0&d=0&t=", 1);
        assertTrue(server.requests("GET /track/creative-click").get(0).endsWith("&s=creative"));

        // After destroy the adapter still loads ads, and an MRAID tag yields an MraidView.
        adapter.onDestroy();
        View mraid = MaxHostExample.loadBanner(adapter, activity, EvrovelServer.BANNER_MRAID, new ArrayList<>());
        assertTrue(mraid instanceof MraidView);
    }

    @Test
    public void interstitialShowsInTheRendererAndReportsDisplayClickAndHide() {
        initialize();
        MaxInterstitialAdapterListener listener = MaxHostExample.listener(MaxInterstitialAdapterListener.class, calls, null);
        MaxHostExample.loadInterstitial(adapter, activity, EvrovelServer.INTERSTITIAL, listener, calls);
        adapter.showInterstitialAd(MaxHostExample.parameters(EvrovelServer.INTERSTITIAL, new Bundle()), activity, listener);
        CreativeRenderer renderer = MaxHostExample.startRenderer(activity);
        NAd ad = MaxHostExample.ad(EvrovelServer.INTERSTITIAL);
        WebCreative creative = (WebCreative) ad._creative;
        // The creative's view must be hosted in the renderer's window.
        assertEquals(renderer.getWindow().getDecorView(), creative.view.getRootView());

        MaxHostExample.pageOpens(creative.view, server.url() + "/landing");
        MaxHostExample.tapClose(renderer);
        // The page opening counts as the click, between display and hide.
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdClicked",
                "onInterstitialAdHidden"), calls);
        awaitRequests("GET /track/impression?tag=interstitial", 1);
        awaitRequests("GET /track/click?tag=interstitial", 1);
    }

    @Test
    public void interstitialLoadFailsWithNoFillAndTimeout() {
        initialize();
        List<String> errors = new ArrayList<>();
        MaxInterstitialAdapterListener listener = MaxHostExample.listener(MaxInterstitialAdapterListener.class, calls,
                (name, args) -> errors.add(String.valueOf(args == null ? null : args[0])));
        MaxHostExample.loadInterstitial(adapter, activity, EvrovelServer.NO_FILL, listener, calls);
        // The timeout is static and shared, so it is shortened only around the slow load and
        // restored in finally.
        int timeout = RestHelper.timeout;
        RestHelper.timeout = 500;
        try {
            MaxHostExample.loadInterstitial(adapter, activity, EvrovelServer.SLOW, listener, calls);
        } finally {
            RestHelper.timeout = timeout;
        }
        assertEquals(Arrays.asList("onInterstitialAdLoadFailed", "onInterstitialAdLoadFailed"), calls);
        // The no-fill load fails with code=204 and the slow load with code=-5206.
        assertTrue(errors.get(0), errors.get(0).contains("code=204"));
        assertTrue(errors.get(1), errors.get(1).contains("code=-5206"));
    }

    @Test
    public void aLoadedAdWhoseBidExpiredFailsToDisplay() {
        initialize();
        MaxInterstitialAdapterListener interstitial = MaxHostExample.listener(MaxInterstitialAdapterListener.class, calls, null);
        MaxHostExample.loadInterstitial(adapter, activity, EvrovelServer.INTERSTITIAL, interstitial, calls);
        // An expiration time of 0 makes the bid expired, so showing it must fail to display.
        MaxHostExample.ad(EvrovelServer.INTERSTITIAL)._bid._expirationTime = 0;
        adapter.showInterstitialAd(MaxHostExample.parameters(EvrovelServer.INTERSTITIAL, new Bundle()), activity, interstitial);
        MaxRewardedAdapterListener rewarded = MaxHostExample.listener(MaxRewardedAdapterListener.class, calls, null);
        adapter.loadRewardedAd(MaxHostExample.parameters(EvrovelServer.REWARDED, new Bundle()), activity, rewarded);
        waitFor(() -> calls.contains("onRewardedAdLoaded"));
        MaxHostExample.ad(EvrovelServer.REWARDED)._bid._expirationTime = 0;
        adapter.showRewardedAd(MaxHostExample.parameters(EvrovelServer.REWARDED, new Bundle()), activity, rewarded);

        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdDisplayFailed", "onRewardedAdLoaded",
                "onRewardedAdDisplayFailed"), calls);
    }

    @Test
    public void loadFailsForAnUnknownAdUnitAndABrokenVast() {
        initialize();
        List<String> errors = new ArrayList<>();
        MaxHostExample.Recorder recorder = (name, args) -> errors.add(String.valueOf(args == null ? null : args[0]));
        MaxInterstitialAdapterListener interstitial = MaxHostExample.listener(MaxInterstitialAdapterListener.class, calls, recorder);
        MaxHostExample.loadInterstitial(adapter, activity, "unknown", interstitial, calls);
        MaxRewardedAdapterListener rewarded = MaxHostExample.listener(MaxRewardedAdapterListener.class, calls, recorder);
        adapter.loadRewardedAd(MaxHostExample.parameters(EvrovelServer.BROKEN_VAST, new Bundle()), activity, rewarded);
        // Both loads fail asynchronously; waiting for two calls covers both.
        waitFor(() -> calls.size() == 2);

        assertEquals(Arrays.asList("onInterstitialAdLoadFailed", "onRewardedAdLoadFailed"), calls);
        assertTrue(errors.get(0), errors.get(0).contains("code=-5203"));
        assertTrue(errors.get(1), errors.get(1).contains("code=-5209"));
        // An unknown ad unit fails before any bid request is sent.
        assertEquals(0, server.requests("POST /bid {\"imp\":[{\"tagid\":\"unknown\"").size());
        // The broken VAST is reported to the error tracker with code 100.
        awaitRequests("GET /track/error?code=100", 1);
    }

    @Test
    public void rewardedVideoPlaysFiresItsTrackersAndRewards() {
        initialize();
        MaxRewardedAdapterListener listener = MaxHostExample.listener(MaxRewardedAdapterListener.class, calls, null);
        adapter.loadRewardedAd(MaxHostExample.parameters(EvrovelServer.REWARDED, new Bundle()), activity, listener);
        waitFor(() -> calls.contains("onRewardedAdLoaded"));
        adapter.showRewardedAd(MaxHostExample.parameters(EvrovelServer.REWARDED, new Bundle()), activity, listener);
        CreativeRenderer renderer = MaxHostExample.startRenderer(activity);
        MaxHostExample.playVideo(calls);

        assertEquals(Arrays.asList("onRewardedAdLoaded", "onRewardedAdDisplayed", "onUserRewarded", "onRewardedAdHidden"), calls);
        // Each video tracker event must be requested exactly once.
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            awaitRequests("GET /track/video?event=" + event, 1);
        }
        assertTrue(renderer.isFinishing());
    }

    @Test
    public void closeFinishesTheRendererAndDestroyReleasesTheAd() {
        initialize();
        MaxInterstitialAdapterListener listener = MaxHostExample.listener(MaxInterstitialAdapterListener.class, calls, null);
        MaxHostExample.loadInterstitial(adapter, activity, EvrovelServer.INTERSTITIAL, listener, calls);
        adapter.showInterstitialAd(MaxHostExample.parameters(EvrovelServer.INTERSTITIAL, new Bundle()), activity, listener);
        CreativeRenderer renderer = MaxHostExample.startRenderer(activity);
        NAd interstitial = MaxHostExample.ad(EvrovelServer.INTERSTITIAL);
        WebCreative creative = (WebCreative) interstitial._creative;
        MaxHostExample.tapClose(renderer);
        assertTrue(renderer.isFinishing());
        // Closing releases the creative's view and ad unit and drops the ad from the plugin.
        assertNull(creative.view);
        assertNull(creative.adUnit);
        assertFalse(EvrovelPlugin._instance._ads.contains(interstitial));

        View banner = MaxHostExample.loadBanner(adapter, activity, EvrovelServer.BANNER_IMAGE, calls);
        NAd ad = MaxHostExample.ad(EvrovelServer.BANNER_IMAGE);
        int before = calls.size();
        adapter.onDestroy();
        assertNull(banner.getParent());
        assertFalse(EvrovelPlugin._instance._ads.contains(ad));
        // Destroy must not fire listener callbacks, so the call count stays the same.
        assertEquals(before, calls.size());
    }

    @Test
    public void externalMediationReportsGoToTheInsightEndpoint() throws Exception {
        initialize();
        MaxRewardedAd rewarded = MaxRewardedAd.getInstance("max-rewarded", AppLovinSdk.getInstance(activity), activity);
        // Five reports are sent: request, loaded, failed, impression and click; loaded and failed
        // both have type response.
        EvrovelMediationAdapter.OnExternalMediationRequest(rewarded, 0.5);
        EvrovelMediationAdapter.OnExternalMediationRequestLoaded(rewarded, MaxHostExample.maxAd());
        EvrovelMediationAdapter.OnExternalMediationRequestFailed(rewarded, MaxHostExample.maxError(204, MaxHostExample.waterfall()));
        EvrovelMediationAdapter.OnExternalMediationImpression(MaxHostExample.maxAd());
        EvrovelMediationAdapter.OnExternalMediationClick(MaxHostExample.maxAd());
        awaitRequests("POST /insights", 5);

        List<String> types = new ArrayList<>();
        for (String request : server.requests("POST /insights")) {
            JSONObject report = new JSONObject(request.substring("POST /insights ".length()));
            types.add(report.getString("type"));
            assertEquals("applovin-max", report.getString("provider"));
            assertEquals("evrovel-app", report.getString("app_id"));
            if (report.getString("type").equals("request")) {
                assertEquals(3, report.getInt("ad_type"));
                assertEquals(0.5, report.getDouble("floor_price"), 0);
                // The request id is the hashCode of the MaxRewardedAd.
                assertEquals(String.valueOf(rewarded.hashCode()), report.getString("id"));
            } else if (report.getString("type").equals("response")) {
                JSONObject data = report.getJSONObject("data");
                assertEquals("[\"Evrovel\",\"AppLovin\"]", data.getJSONArray("waterfall").toString());
                assertEquals(2, data.getJSONArray("waterfall_responses").length());
                // A response with a bid id has status 1, and one without has status 2.
                assertEquals(report.has("bid_id") ? 1 : 2, report.getInt("status"));
            } else {
                assertEquals("max-interstitial", report.getJSONObject("data").getString("ad_unit_id"));
            }
        }
        // Reports may arrive in any order, so the types are sorted before comparing.
        Collections.sort(types);
        assertEquals(Arrays.asList("click", "impression", "request", "response", "response"), types);
    }
}
