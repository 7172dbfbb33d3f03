/*
 * Supplies the Facebook interstitial object and its wrapper to the AdNetworkBase2 flow. For the
 * MAX, ADMOST and GRAVITE mediators, the Facebook InterstitialAd is searched for inside the
 * mediator's ad object, using the registry's Facebook interstitial config. Other mediators get the
 * given ad object unchanged, and there is no fallback.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.InterstitialAd

class FacebookInterstitialAd(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase2() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun getAdInstance(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> createFacebookInterstitial()
            else -> adNetworkParams.adObject
        }
    }

    override fun createAdWrapper(): FacebookInterstitialWrapper {
        return FacebookInterstitialWrapper(adNetworkParams)
    }

    override fun getFallback(): Nothing? {
        return null
    }

    private fun createFacebookInterstitial(): Any? {
        // When the Facebook SDK class is absent this returns null, so the registry lookup and cast
        // below run only when the SDK is present.
        if (!AppUtils.isClassAvailable("com.facebook.ads.InterstitialAd")) {
            return null
        }
        val facebookInterstitialDataClass =
            AdNetworkRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL)
        // The cast uses as rather than as?, so a config of another type ends this call with an
        // exception instead of returning null.
        val facebookConfig = facebookInterstitialDataClass as FacebookInterstitialConfig
        return InterstitialLoader.findByConfig(
            AdObjectKey.FACEBOOK_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.adObject,
            facebookConfig.adConfig.md
        )
    }
}
