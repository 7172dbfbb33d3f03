package io.privonor.wave.mediation

import io.privonor.wave.MediationCore
import io.privonor.wave.SdkInitializer
import io.privonor.wave.WaveProcess
import io.privonor.wave.WaveProcess.waitFor
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.adapter.AdapterState
import io.privonor.wave.mediation.adapter.BidInfo
import io.privonor.wave.mediation.adapter.init.AdapterInitializationException
import io.privonor.wave.mediation.adapter.init.AdapterRegistry
import io.privonor.wave.standin.WaveConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediationInitializerTest {
    private lateinit var server: WaveConfigServer

    @Before
    fun setUp() {
        server = WaveConfigServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theConfigsAdaptersStartAndTheDspRegistersItsThree() {
        // The holder comes from the bootstrap before initialization ends; it is the same instance
        // the adapters register into.
        val holder = WaveProcess.start().adapterStateHolder
        waitFor { SdkInitializer.instance.isInitialized }
        val core = MediationCore.instance
        // The DSP registers its own banner, interstitial and rewarded adapters under PRIVONOR, as
        // the same instances MediationCore hands out.
        assertSame(core.banner(), holder.getAdapter(AdapterManifest.PRIVONOR, AdType.BANNER))
        assertSame(core.interstitialAdapter(), holder.getAdapter(AdapterManifest.PRIVONOR, AdType.INTERSTITIAL))
        assertSame(core.rewardedAdapter(), holder.getAdapter(AdapterManifest.PRIVONOR, AdType.VIDEO_REWARDED))
        assertTrue(core.sdkState().isInitialized())
        // the config names Mintegral, whose initializer class the app doesn't carry
        assertEquals(AdapterState.InitializationError(AdapterInitializationException.NotImplemented),
            holder.getAdapterState(AdapterManifest.MINTEGRAL, AdType.INTERSTITIAL))
        // Vungle ends NotEnabled rather than with an initialization error.
        assertEquals(AdapterState.NotEnabled, holder.getAdapterState(AdapterManifest.VUNGLE, AdType.INTERSTITIAL))
    }

    @Test
    fun theNextStartsAdaptersStartFromTheStoredConfigWhenTheServiceFails() {
        WaveProcess.start()
        waitFor { SdkInitializer.instance.isInitialized }
        // After the fetch, the adapters' config is stored as JSON, with each adapter's appId,
        // extra and timeout.
        val stored = WaveProcess.application.getSharedPreferences("io.privonor.wave", 0)
            .getString("io.privonor.wave.ADAPTERS_CONFIG_KEY", null)
        assertTrue(stored!!.contains("\"manifest\":\"MINTEGRAL\",\"appId\":\"mintegral-app-1\",\"extra\":\"mintegral-key-1\",\"timeout\":5000"))

        // On the next start the config service answers 500, so the adapters can only start from
        // the stored config.
        server.configStatus = 500
        val holder = WaveProcess.start().adapterStateHolder
        // Mintegral's error can only come from the stored config, since the service gave none this
        // time.
        waitFor { holder.getAdapterState(AdapterManifest.MINTEGRAL, AdType.BANNER) is AdapterState.InitializationError }
        assertEquals(3, holder.getAvailableAdapters().size)
        assertEquals(AdapterState.InitializationError(AdapterInitializationException.NotImplemented),
            holder.getAdapterState(AdapterManifest.MINTEGRAL, AdType.BANNER))
        // Starting adapters from the stored config doesn't mark the SDK initialized.
        assertFalse(SdkInitializer.instance.isInitialized)
    }

    @Test
    fun requestExtrasHoldTheAdaptersThatGiveABidTokenForTheAdType() {
        val bootstrap = WaveProcess.start()
        waitFor { SdkInitializer.instance.isInitialized }
        // a bidding network's adapters, as its initializer registers them
        bootstrap.adapterStateHolder.adapterInitialized("meta-app-1", null,
            AdapterRegistry(AdapterManifest.META, bidInfoProvider = { type, listener -> listener.onAvailable(BidInfo("token-$type")) })
                .register(AdType.INTERSTITIAL, MediationCore.instance.interstitialAdapter()))
        val extras = mutableListOf<Map<AdapterManifest, AdapterRequestExtra>>()
        // Each provide call answers through its callback, so the extras are collected in call
        // order.
        bootstrap.mediationAdRequestExtraProvider.provide(AdType.INTERSTITIAL) { extras += it }
        bootstrap.mediationAdRequestExtraProvider.provide(AdType.BANNER) { extras += it }
        // the DSP gives no token, Mintegral failed, the others aren't enabled
        assertEquals(listOf(mapOf(AdapterManifest.META to AdapterRequestExtra("token-INTERSTITIAL", "meta-app-1")), emptyMap()), extras)
    }
}
