/*
 * Initializes the mediation adapter for this ad network. It prepares the shared SDK state, builds
 * an AdapterRegistry for the PRIVONOR manifest with banner, rewarded and interstitial adapters
 * taken from MediationCore, and hands that registry to the listener. Bid info requests are
 * answered with a null bid token.
 */
package io.privonor.wave.dsp.adapter

import android.content.Context
import io.privonor.wave.MediationCore
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.AdapterBidInfoListener
import io.privonor.wave.mediation.adapter.BidInfo
import io.privonor.wave.mediation.adapter.init.AdapterInitializationConfig
import io.privonor.wave.mediation.adapter.init.AdapterInitializationListener
import io.privonor.wave.mediation.adapter.init.AdapterInitializer
import io.privonor.wave.mediation.adapter.init.AdapterRegistry

/**
 * Mediation facade Initializer for the Wave (aka Privonor) ad network.
 *
 * @see MediationCore
 * */
internal class PrivonorDSPAdapterInitializer : AdapterInitializer() {

    /**
     * Reports bid info without a bid token, whatever the ad type.
     * */
    private fun reportEmptyBidInfo(adType: AdType, bidInfoListener: AdapterBidInfoListener) {
        // The adType is not read, so every ad type gets the same token-less BidInfo.
        bidInfoListener.onAvailable(BidInfo(bidToken = null))
    }

    override fun initialize(
        context: Context,
        config: AdapterInitializationConfig,
        listener: AdapterInitializationListener
    ) {
        val mediationCore = MediationCore.instance
        val sdkState = mediationCore.sdkState()

        sdkState.prepare()

        // Each register call works on the previous call's result, and manifest holds the last
        // result.
        val manifest = AdapterRegistry(
            adapterManifest = AdapterManifest.PRIVONOR,
            bidInfoProvider = ::reportEmptyBidInfo
        )
            .register(AdType.BANNER, mediationCore.banner())
            .register(AdType.VIDEO_REWARDED, mediationCore.rewardedAdapter())
            .register(AdType.INTERSTITIAL, mediationCore.interstitialAdapter())

        // No failure callback is called here, so an exception from the steps above goes to the
        // caller instead.
        listener.onSuccess(manifest)
    }
}
