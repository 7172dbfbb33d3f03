package io.privonor.wave.repo

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import archery.clash.tournament.start.WaveAdsExample
import io.privonor.wave.SdkInitializer
import io.privonor.wave.WaveProcess
import io.privonor.wave.WaveProcess.application
import io.privonor.wave.WaveProcess.idle
import io.privonor.wave.WaveProcess.waitFor
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.standin.WaveConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {
    private lateinit var server: WaveConfigServer

    @Before
    fun setUp() {
        server = WaveConfigServer.start()
        // Set online before any start, since pending notices are only retried while online.
        online(true)
    }

    /** The device's network: with or without the internet. */
    private fun online(online: Boolean) {
        val manager = application.getSystemService(ConnectivityManager::class.java)!!
        // A capability set without NET_CAPABILITY_INTERNET counts as offline.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun notices() = server.received.filterIsInstance<NotifyRequest>()

    /**
     * Pending notices are kept as a string set under this key in the SDK's preferences.
     */
    private fun pending() = application.getSharedPreferences("io.privonor.wave", 0).getStringSet("io.privonor.wave.BILLING_REQUEST", emptySet())!!

    /** The next process's start: the SDK initializes and retries what is pending. */
    private fun restart() {
        WaveProcess.start()
        waitFor { SdkInitializer.instance.isInitialized }
        // Idling after initialization lets the pending retries run before the test checks them.
        idle()
    }

    @Test
    fun aFailedNoticeIsStoredAndRetriedAtTheNextStartsWhileOnlineAtMostThreeTimes() {
        // The billing endpoint answers 500, so the first notice fails and is stored as pending.
        server.billingStatus = 500
        restart()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = WaveAdsExample.Listener()
        PrivonorWave.loadBannerAd(activity, "menu_banner", PrivonorBannerConfig(), listener)
        WaveAdsExample.bannerLoads(listener, 1)
        PrivonorWave.showBannerAd("menu_banner")
        waitFor { pending().isNotEmpty() }
        val notice = notices().single()
        // The billing URL ends with the notice's auction id as its last query value.
        assertEquals(notice.tracking.auction.id, notice.billing!!.url.substringAfter("auction="))

        // offline, the notice waits
        online(false)
        // An offline start sends nothing: the single notice stays pending.
        restart()
        assertEquals(1, notices().size)
        assertEquals(1, pending().size)
        online(true)

        // Retry counts are stored in the same preferences, keyed by auction id.
        val retries = application.getSharedPreferences("io.privonor.wave", 0)
        for (tries in 1..3) {
            restart()
            waitFor { notices().size == 1 + tries }
            // the retry's answer counted (the third drops the notice and its count)
            waitFor { if (tries < 3) retries.getInt(notice.tracking.auction.id, 0) == tries else !retries.contains(notice.tracking.auction.id) }
            assertEquals(notice, notices().last())
        }
        // One first send plus three retries makes four notices; after the third retry nothing is
        // pending, so a further start sends nothing.
        assertEquals(emptySet<String>(), pending())
        restart()
        assertEquals(4, notices().size)
    }

    @Test
    fun aRetryThatGoesThroughEndsTheNotice() {
        server.billingStatus = 500
        restart()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = WaveAdsExample.Listener()
        PrivonorWave.loadBannerAd(activity, "menu_banner", PrivonorBannerConfig(), listener)
        WaveAdsExample.bannerLoads(listener, 1)
        PrivonorWave.showBannerAd("menu_banner")
        waitFor { pending().isNotEmpty() }
        // Once the endpoint answers 200, one retry clears the pending notice, so a later start
        // adds nothing: two notices in all.
        server.billingStatus = 200
        restart()
        waitFor { ShadowLog.getLogsForTag("PrivonorWave").any { it.msg.startsWith("[BURL/Network] Successfully sent pending BURL") } }
        assertEquals(emptySet<String>(), pending())
        restart()
        assertEquals(2, notices().size)
    }
}
