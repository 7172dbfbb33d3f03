package io.privonor.wave.dsp.ads

import io.privonor.wave.FullscreenBridge

/**
 * Sealed class representing a full-screen advertisement, such as a rewarded or interstitial ad.
 *
 * This class provides a template for full-screen ad objects, defining common properties
 * like ad id, placement id, and ad token. It also outlines the basic functionality
 * for displaying ads, delegating the rendering process to the underlying [FullscreenBridge].
 * Subclasses of this class should implement the [show] method to handle the specific
 * logic of how each type of ad is displayed to the user.
 * */
sealed class PrivonorAdsFullscreenAd(
    val id: String,
    val placementId: String,
    val adToken: String,
) {
    /**
     * Checks if the ad is available and ready to be shown.
     * It queries the [FullscreenBridge] to determine the availability of the ad.
     */
    fun isAvailable(): Boolean = FullscreenBridge.instance.isAvailable(id)

    /**
     * Abstract method to initiate the display of the ad.
     * This method must be implemented in subclasses to handle the specifics of how the ad
     * should be shown (e.g., as a rewarded or an interstitial ad).
     */
    abstract fun show()
}
