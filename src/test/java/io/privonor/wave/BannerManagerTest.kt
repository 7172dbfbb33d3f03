package io.privonor.wave

import android.app.Activity
import android.view.View
import archery.clash.tournament.start.WaveAdsExample
import io.privonor.wave.WaveProcess.idle
import io.privonor.wave.WaveProcess.waitFor
import io.privonor.wave.api.ssp.service.v1.AdFormat
import io.privonor.wave.api.ssp.service.v1.AuctionRequest
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.standin.WaveConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerManagerTest {
    private lateinit var server: WaveConfigServer

    @Before
    fun setUp() {
        server = WaveConfigServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Counts banner auctions only, so other formats do not change the count.
     */
    private fun auctions() = server.received.filterIsInstance<AuctionRequest>().count { it.format == AdFormat.BANNER }

    @Test
    fun aBannerLoadsHiddenShowsWithItsImpressionRefreshesByANewAuctionUntilStoppedAndGoesOnDestroy() {
        WaveProcess.start()
        waitFor { SdkInitializer.instance.isInitialized }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = WaveAdsExample.Listener()
        PrivonorWave.loadBannerAd(activity, "menu_banner", PrivonorBannerConfig(), listener)
        WaveAdsExample.bannerLoads(listener, 1)
        // The container's parent is the view whose visibility is toggled; a loaded banner stays
        // GONE until shown.
        val container = MediationCore.instance.banners.values.single().container.parent as View
        assertEquals(View.GONE, container.visibility)
        assertEquals(listOf("onAdLoaded"), listener.calls)

        PrivonorWave.showBannerAd("menu_banner")
        // Showing sends the impression to /billing/notify, awaited before checking visibility.
        waitFor { server.requests("/billing/notify").isNotEmpty() }
        assertTrue(container.isShown)
        assertEquals(listOf("onAdLoaded", "onAdShown"), listener.calls)
        PrivonorWave.hideBannerAd("menu_banner")
        // idle runs pending main-thread work so the hide has been applied.
        idle()
        assertEquals(View.GONE, container.visibility)

        PrivonorWave.startBannerAutoRefresh("menu_banner")
        idle()
        // Within 30 s of auto-refresh one new auction runs and a second onAdLoaded arrives.
        WaveAdsExample.play(30_000)
        WaveAdsExample.bannerLoads(listener, 2)
        assertEquals(2, auctions())
        // hidden: the new banner makes no impression yet
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdLoaded"), listener.calls)
        PrivonorWave.stopBannerAutoRefresh("menu_banner")
        idle()
        // Another 30 s after stopping brings no new auction, so the count stays 2.
        WaveAdsExample.play(30_000)
        idle()
        assertEquals(2, auctions())

        PrivonorWave.destroyBannerAd("menu_banner")
        idle()
        // Destroy detaches the container and removes the banner from MediationCore's map.
        assertNull(container.parent)
        assertTrue(MediationCore.instance.banners.isEmpty())
    }
}
