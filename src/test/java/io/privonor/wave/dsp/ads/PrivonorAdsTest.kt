package io.privonor.wave.dsp.ads

import android.util.Base64
import archery.clash.tournament.start.WaveAdsExample
import io.privonor.wave.WaveProcess
import io.privonor.wave.WaveProcess.application
import io.privonor.wave.WaveProcess.waitFor
import io.privonor.wave.api.dsp.service.v1.BidToken
import io.privonor.wave.standin.WaveConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PrivonorAdsTest {
    private lateinit var server: WaveConfigServer
    /**
     * Ads, exceptions and show events all go into one list, so their order can be checked
     * together.
     */
    private val events = CopyOnWriteArrayList<Any>()
    private val loadListener = object : PrivonorAdsInterstitialAdLoadListener {
        override fun onAdLoaded(ad: PrivonorAdsInterstitialAd) {
            events += ad
        }

        override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) {
            events += exception
        }
    }
    private val rewardedLoadListener = object : PrivonorAdsRewardedAdLoadListener {
        override fun onAdLoaded(ad: PrivonorAdsRewardedAd) {
            events += ad
        }

        override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) {
            events += exception
        }
    }
    private val showListener = object : PrivonorAdsInterstitialAdListener {
        override fun onAdShown() {
            events += "shown"
        }

        override fun onAdClicked() {
            events += "clicked"
        }

        override fun onAdClosed() {
            events += "closed"
        }

        override fun onAdShowFailed(exception: PrivonorAdsAdDisplayFailureException) {
            events += exception
        }
    }

    @Before
    fun setUp() {
        server = WaveConfigServer.start()
        WaveProcess.start("io.privonor.wave.autoInitDisabled" to true)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun bidToken(): String {
        // The callback may come on another thread; the one-slot array hands the token back, and
        // waitFor polls for it.
        val token = arrayOfNulls<String>(1)
        PrivonorAds.getBidToken { token[0] = it }
        waitFor { token[0] != null }
        return token[0]!!
    }

    /** The mediation's server bids with the bid token for its placement and gets the ad's token. */
    private fun adToken(placement: String, format: String) =
        URL("${server.url()}/s2s/bid?placement=$placement&format=$format&bid_token=${bidToken()}").readText()

    private fun load(adToken: String, placement: String): Any {
        // Cleared first, so single() sees only this load's outcome and fails if the listener
        // answers twice.
        events.clear()
        PrivonorAds.loadInterstitialAdFromToken(adToken, placement, loadListener)
        waitFor { events.isNotEmpty() }
        return events.single()
    }

    @Test
    fun beforeInitializeTheTokenIsEmptyAndLoadsFailThenAnAdLoadedFromItsTokenShowsAndCloses() {
        // Before initialize, the bid token is the empty string and any load fails with code 1.
        assertEquals("", bidToken())
        assertEquals(1, (load("any", "pa_interstitial") as PrivonorAdsException).codeNumber)

        var initialized = false
        PrivonorAds.initialize(application, "archery-clash-wave-hash") { initialized = true }
        waitFor { initialized }
        // The token is URL-safe Base64 of a BidToken message, which carries the app's bundle and
        // the SDK version.
        val token = BidToken.ADAPTER.decode(Base64.decode(bidToken(), Base64.URL_SAFE))
        assertEquals("archery.clash.tournament", token.bundle)
        assertEquals("1.8.0", token.sdk_version)

        val ad = load(adToken("pa_interstitial", "interstitial"), "pa_interstitial") as PrivonorAdsInterstitialAd
        assertTrue(ad.isAvailable())
        events.clear()
        ad.listener = showListener
        ad.show()
        val activity = WaveAdsExample.adActivity(null)
        WaveAdsExample.pagesFinish(activity)
        // The page's close command reports "closed" and uses up the ad, so it is no longer
        // available.
        WaveAdsExample.pageCalls(activity, "mraid://close")
        assertEquals(listOf("shown", "closed"), events)
        assertFalse(ad.isAvailable())
    }

    @Test
    fun aWrongPlacementOrTypeFailsTheLoadAndAnExpiredOrShownAdFailsTheShowEachWithItsCode() {
        var initialized = false
        PrivonorAds.initialize(application, "archery-clash-wave-hash") { initialized = true }
        waitFor { initialized }
        // A placement other than the one bid for fails with 9; an interstitial token loaded as
        // rewarded fails with 8; an unknown token fails with 2.
        assertEquals(9, (load(adToken("pa_interstitial", "interstitial"), "other_placement") as PrivonorAdsException).codeNumber)
        events.clear()
        PrivonorAds.loadRewardedAdFromToken(adToken("pa_rewarded", "interstitial"), "pa_rewarded", rewardedLoadListener)
        waitFor { events.isNotEmpty() }
        assertEquals(8, (events.single() as PrivonorAdsException).codeNumber)
        assertEquals(2, (load("unknown-token", "pa_interstitial") as PrivonorAdsException).codeNumber)

        // A 1 ms TTL followed by a 5 ms sleep lets the ad expire right after it loads, without a
        // long wait.
        server.adTtlMs = 1
        val expired = load(adToken("pa_interstitial", "interstitial"), "pa_interstitial") as PrivonorAdsInterstitialAd
        Thread.sleep(5)
        assertFalse(expired.isAvailable())
        events.clear()
        expired.listener = showListener
        // Showing the expired ad fails with 4; a second show fails with 6, because the first
        // attempt already counted as its show.
        expired.show()
        waitFor { events.isNotEmpty() }
        assertEquals(4, (events.single() as PrivonorAdsException).codeNumber)
        events.clear()
        expired.show()
        waitFor { events.isNotEmpty() }
        assertEquals(6, (events.single() as PrivonorAdsException).codeNumber)
    }
}
