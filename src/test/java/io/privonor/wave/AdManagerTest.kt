package io.privonor.wave

import android.app.Activity
import android.view.View
import android.widget.TextView
import archery.clash.tournament.start.WaveAdsExample
import io.privonor.wave.WaveProcess.waitFor
import io.privonor.wave.api.ssp.service.v1.AdFormat
import io.privonor.wave.api.ssp.service.v1.AuctionRequest
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.standin.WaveConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private lateinit var server: WaveConfigServer
    private lateinit var activity: Activity
    private val listener = WaveAdsExample.Listener()

    @Before
    fun setUp() {
        server = WaveConfigServer.start()
        WaveProcess.start()
        // Ad calls wait until the initializer reports done.
        waitFor { SdkInitializer.instance.isInitialized }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun anInterstitialWonInTheAuctionShowsWithItsCountdownThenItsCloseButtonAndEndsOnClose() {
        PrivonorWave.setUserId("player-1")
        PrivonorWave.loadInterstitialAd("menu_interstitial", listener)
        waitFor { listener.calls.isNotEmpty() }
        assertEquals(listOf("onAdLoaded"), listener.calls)
        assertTrue(PrivonorWave.isInterstitialAdAvailable("menu_interstitial"))
        // Exactly one auction for the load, carrying its format and the user id set before it.
        val auction = server.received.filterIsInstance<AuctionRequest>().single()
        assertEquals(AdFormat.INTERSTITIAL, auction.format)
        assertEquals("player-1", auction.user_id)

        PrivonorWave.showInterstitialAd(activity, "menu_interstitial", listener)
        val ad = WaveAdsExample.adActivity(activity)
        // Lets the ad's pages finish loading; onAdShown is awaited after it.
        WaveAdsExample.pagesFinish(ad)
        waitFor { "onAdShown" in listener.calls }
        // After 2.5 s of the 5 s countdown the circle reads 3, the remaining 2.5 s rounded up, and
        // the dismiss button is still hidden.
        WaveAdsExample.play(2500)
        // the page's UiOptions: a circle counting down 5 s, then the close button
        assertEquals("3", ad.findViewById<TextView>(R.id.circleCountdownText)!!.text)
        assertFalse(WaveAdsExample.dismissButton(ad).isShown)
        // 2.5 s + 2.6 s = 5.1 s passes the countdown: the close icon shows and the circle is gone.
        WaveAdsExample.play(2600)
        assertTrue(ad.findViewById<View>(R.id.closeIcon)!!.isShown)
        assertFalse(ad.findViewById<View>(R.id.circleCountdownContainer)!!.isShown)
        WaveAdsExample.tapDismiss(ad)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed"), listener.calls)
        assertTrue(ad.isFinishing)
        // A shown interstitial is used up and no longer available after its close.
        assertFalse(PrivonorWave.isInterstitialAdAvailable("menu_interstitial"))
    }

    @Test
    fun aNoFillFailsTheLoadAndAShowWithoutALoadedAdOfItsTypeAnswersAnError() {
        PrivonorWave.loadInterstitialAd("no_fill_interstitial", listener)
        waitFor { listener.calls.isNotEmpty() }
        assertEquals(listOf("onAdLoadFailed"), listener.calls)
        assertFalse(PrivonorWave.isInterstitialAdAvailable("no_fill_interstitial"))

        PrivonorWave.loadInterstitialAd("menu_interstitial", listener)
        waitFor { "onAdLoaded" in listener.calls }
        // A rewarded show on a placement whose loaded ad is an interstitial answers onError.
        PrivonorWave.showRewardedAd(activity, "menu_interstitial", listener)
        waitFor { "onError" in listener.calls }
        // the interstitial stays for its own show
        assertTrue(PrivonorWave.isInterstitialAdAvailable("menu_interstitial"))
        assertEquals(listOf("onAdLoadFailed", "onAdLoaded", "onError"), listener.calls)
    }
}
