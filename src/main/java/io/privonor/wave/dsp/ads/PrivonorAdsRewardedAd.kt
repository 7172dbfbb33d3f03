package io.privonor.wave.dsp.ads

import io.privonor.wave.FullscreenBridge

/**
 * This class represents a rewarded ad within Privonor's Ad SDK framework. It extends
 * [PrivonorAdsFullscreenAd] and provides additional functionality specific to rewarded ads.
 *
 * This class handles the display of rewarded ads and holds the listener for their events.
 */
class PrivonorAdsRewardedAd(
    id: String,
    placementId: String,
    adToken: String,
) : PrivonorAdsFullscreenAd(id, placementId, adToken) {
    /**
     * The listener for rewarded ad events.
     */
    var listener: PrivonorAdsRewardedAdListener? = null

    /**
     * Displays the rewarded ad to the user. This method initiates the process of showing
     * a fullscreen ad via the [FullscreenBridge] instance, utilizing the provided ad ID,
     * ad token, and the registered listener for callbacks.
     */
    override fun show() {
        // The listener is passed as it is when show is called, so a listener set afterwards does
        // not receive this showing's events, and a null listener gets no callbacks.
        FullscreenBridge.instance.showFullscreen(id, adToken, listener)
    }
}
