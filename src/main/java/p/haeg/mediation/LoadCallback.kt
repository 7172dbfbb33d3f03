/*
 * Reports the result of loading a GAM interstitial to the publisher as events on the Prebid unit.
 * It reads the adapter's publisherListener at each call.
 */
package p.haeg.mediation

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.InterstitialAdUnit

class LoadCallback(
    private val adapter: PrebidInterstitialAdapter,
    private val prebidAdUnit: InterstitialAdUnit?
) : AdManagerInterstitialAdLoadCallback() {

    /**
     * The loaded GAM ad is not passed on. The publisher gets the Prebid unit, which may be null.
     */
    override fun onAdLoaded(gamAd: AdManagerInterstitialAd) {
        adapter.publisherListener?.onAdLoaded(prebidAdUnit)
    }

    /**
     * A load failure becomes an internal AdException that holds the GAM error message.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        adapter.publisherListener?.onAdFailed(
            prebidAdUnit, AdException(
                AdException.INTERNAL_ERROR,
                adError.message
            )
        )
    }
}
