package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk

/**
 * Ad network adapter that unwraps the ad first when the mediation SDK is MAX.
 */
internal class MaxAdNetworkAdapter(private val adNetworkParams: AdNetworkParams) : AdNetworkBase2() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun getAdNetworkData(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediationSdk) {
            // For MAX the ad is unwrapped first; other SDKs return the ad as stored.
            AdSdk.MAX -> fetchMaxData()
            else -> adNetworkParams.ad
        }
    }

    override fun createAdData(): AdData {
        return AdDataFactory().create(adNetworkParams)
    }

    override fun getAdNetworkDetails(): Void? {
        return null
    }


    /**
     * Replaces the stored ad with the one extracted from it and returns it.
     */
    fun fetchMaxData(): Any? {
        // Overwrites the stored ad, so each call unwraps the current stored value again.
        adNetworkParams.ad = AdInfoProvider.extractAd(adNetworkParams.ad)
        return adNetworkParams.ad
    }
}
