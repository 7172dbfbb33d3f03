/*
 * Relays a GAM full-screen ad's show-failure, show, dismiss and click events to the adapter's
 * publisher listener. Each event is reported against the Prebid interstitial unit rather than the
 * GAM ad. Every forward is skipped while publisherListener is null.
 */
package p.haeg.mediation

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.InterstitialAdUnit

class FullScreenListener(
    private val adapter: PrebidInterstitialAdapter,
    private val prebidAdUnit: InterstitialAdUnit
) : FullScreenContentCallback() {

    /**
     * The GAM error is rewrapped as an internal AdException that carries only its message.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        adapter.publisherListener?.onAdFailed(
            prebidAdUnit, AdException(
                AdException.INTERNAL_ERROR,
                adError.message
            )
        )
    }

    override fun onAdShowedFullScreenContent() {
        adapter.publisherListener?.onAdDisplayed(prebidAdUnit)
    }

    override fun onAdDismissedFullScreenContent() {
        adapter.publisherListener?.onAdClosed(prebidAdUnit)
    }

    override fun onAdClicked() {
        adapter.publisherListener?.onAdClicked(prebidAdUnit)
    }

    override fun onAdImpression() {
    }
}
