package io.privonor.wave.dsp.domain.fullscreen.show.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import archery.clash.tournament.start.WaveAdsExample
import io.privonor.wave.FileStore
import io.privonor.wave.R
import io.privonor.wave.SdkInitializer
import io.privonor.wave.WaveProcess
import io.privonor.wave.WaveProcess.waitFor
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
// the pop-up's icon is decoded by Android's graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FullscreenAdActivityTest {
    private lateinit var server: WaveConfigServer
    private lateinit var activity: Activity
    private val listener = WaveAdsExample.Listener()

    @Before
    fun setUp() {
        server = WaveConfigServer.start()
        // the device plays each video for 4 s
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        WaveProcess.start()
        waitFor { SdkInitializer.instance.isInitialized }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun trackers() = server.requests("/track/").map { it.substringBefore('?').removePrefix("/track/") }.toSet()

    @Test
    fun aRewardedVideoIsCachedThenPlaysFiringItsTrackersAndGrantsTheRewardBeforeItsCloseButtonShows() {
        PrivonorWave.loadRewardedAd("level_rewarded", listener)
        waitFor { listener.calls.isNotEmpty() }
        assertEquals(1, activity.filesDir.resolve("privonor/videos").list()!!.size)
        waitFor { "loaded" in trackers() }

        PrivonorWave.showRewardedAd(activity, "level_rewarded", listener)
        val ad = WaveAdsExample.adActivity(activity)
        WaveAdsExample.play(1500)
        assertEquals(listOf("onAdLoaded", "onAdShown"), listener.calls)
        assertEquals("Reward in 3 s", ad.findViewById<TextView>(R.id.rewardCountdownText)!!.text.toString())
        assertFalse(WaveAdsExample.dismissButton(ad).isShown)
        // the pop-up shows after 1 s, expanded, and folds 2 s later
        assertTrue(ad.findViewById<View>(R.id.installButton)!!.isShown)
        WaveAdsExample.play(2000)
        assertTrue(ad.findViewById<View>(R.id.collapsedContent)!!.isShown)
        assertFalse(ad.findViewById<View>(R.id.installButton)!!.isShown)

        WaveAdsExample.play(1000)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onUserRewarded"), listener.calls)
        assertEquals(activity.getString(R.string.reward_close_btn_text), ad.findViewById<TextView>(R.id.rewardCloseText)!!.text)
        assertTrue(ad.findViewById<View>(R.id.rewardCloseIcon)!!.isShown)
        WaveAdsExample.tapDismiss(ad)
        assertEquals("onAdClosed", listener.calls.last())
        // the trackers' requests run side by side
        waitFor { trackers().size == 9 }
        assertEquals(setOf("loaded", "creativeView", "start", "impression", "firstQuartile", "midpoint", "thirdQuartile", "complete", "closeLinear"), trackers())
    }

    @Test
    fun aVideoSkippedAtItsSkipButtonFiresSkipAndGrantsNoReward() {
        PrivonorWave.loadInterstitialAd("level_video", listener)
        waitFor { listener.calls.isNotEmpty() }
        PrivonorWave.showInterstitialAd(activity, "level_video", listener)
        val ad = WaveAdsExample.adActivity(activity)
        WaveAdsExample.play(1500)
        assertFalse(WaveAdsExample.dismissButton(ad).isShown)
        WaveAdsExample.play(600)
        assertTrue(ad.findViewById<View>(R.id.closeIcon)!!.isShown)
        WaveAdsExample.tapDismiss(ad)
        waitFor { "closeLinear" in trackers() && "skip" in trackers() }
        assertTrue("skip" in trackers())
        assertFalse("complete" in trackers())
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed"), listener.calls)
    }

    @Test
    fun aSaveWhoseDownloadBreaksOffKeepsTheFileSavedBefore() {
        val store = FileStore(activity, "privonor")
        val saved = store.saveStream("first video".byteInputStream(), "a.mp4", "videos").getOrThrow()
        val broken = object : InputStream() {
            var left = 4
            override fun read(): Int = if (left-- > 0) 'x'.code else throw IOException("connection reset")
        }
        assertTrue(store.saveStream(broken, "a.mp4", "videos").isFailure)
        assertEquals("first video", store.readFile(saved).getOrThrow())
    }
}
