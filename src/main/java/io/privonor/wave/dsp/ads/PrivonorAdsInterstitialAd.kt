package io.privonor.wave.dsp.ads

import io.privonor.wave.FullscreenBridge

/**
 * Represents an interstitial ad in the Privonor Ads SDK.
 *
 * This class extends [PrivonorAdsFullscreenAd] and includes additional functionality
 * specific to interstitial ads. It handles the display of interstitial ads and
 * holds the listener for ad events.
 */
class PrivonorAdsInterstitialAd(
    id: String,
    placementId: String,
    adToken: String,
) : PrivonorAdsFullscreenAd(id, placementId, adToken) {
    /**
     * Listener for interstitial ad events.
     */
    var listener: PrivonorAdsInterstitialAdListener? = null

    /**
     * Displays the interstitial ad to the user.
     * This method uses the [FullscreenBridge] with the ad ID, ad token and listener to show the ad.
     */
    override fun show() {
        // The listener is read at call time, so it must be set before show; if it is null, the ad
        // is shown with no one to receive its events.
        FullscreenBridge.instance.showFullscreen(id, adToken, listener)
    }
}
