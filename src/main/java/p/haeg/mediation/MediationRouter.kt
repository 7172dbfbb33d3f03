/*
 * Routes a mediated ad to one of two data adapters that share the same InMobi ad lookup and ad
 * format. loadAd uses the fallback adapter when the params enable fallback, otherwise the primary
 * one.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Sets up the InMobi data adapters for the ad format of the mediated ad.
 */
internal class MediationRouter(adNetworkParams: AdNetworkParams) :
    AdNetworkRouterBase(adNetworkParams) {

    private val adFormat: AdFormat by lazy {
        adNetworkParams.mediatorExtraData.adFormat
    }

    private val inMobiAd: InMobiAd? by lazy {
        AdNetworkRegistry.getInstance().getAdNetwork(AdSdk.INMOBI, adFormat) as? InMobiAd
    }

    private val refId: AdRefId by lazy {
        // The format picks the reference ID passed to the primary adapter; for example,
        // INTERSTITIAL gives D2, and formats without a case get UNCACHEABLE.
        when (adFormat) {
            AdFormat.BANNER -> AdRefId.N2
            AdFormat.INTERSTITIAL -> AdRefId.D2
            AdFormat.REWARDED -> AdRefId.I2
            AdFormat.NATIVE -> AdRefId.L2
            else -> AdRefId.UNCACHEABLE
        }
    }
    /**
     * Both adapters are built eagerly at construction, which forces the lazy adFormat, inMobiAd
     * and refId to be evaluated then.
     */
    override val primaryAdapter: AdMarkup<Any>? =
        PrimaryAdNetworkAdapter(
            inMobiAd,
            adNetworkParams.mediatorExtraData.mediationSdk,
            adFormat,
            refId
        )

    override val fallbackAdapter: AdMarkup<Any>? =
        FallbackAdNetworkAdapter(
            inMobiAd,
            adNetworkParams.mediatorExtraData.mediationSdk,
            adFormat
        )

    fun loadAd(adView: WeakReference<Any>) {
        if (getParams().isFallbackEnabled()) {
            // The fallback path ignores the adView argument and wraps the view held by the params
            // instead.
            fallbackAdapter?.loadValue(WeakReference<Any>(getParams().getAdView()))
        } else {
            primaryAdapter?.loadValue(adView)
        }
    }
}
