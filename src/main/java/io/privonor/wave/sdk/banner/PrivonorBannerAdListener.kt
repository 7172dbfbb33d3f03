package io.privonor.wave.sdk.banner

import io.privonor.wave.PrivonorException

/** Told on the main thread how a banner's loads (its refreshes too) ended, and its impressions and clicks. */
interface PrivonorBannerAdListener {
    fun onAdLoaded(placementId: String)

    fun onAdLoadFailed(placementId: String, exception: PrivonorException)

    fun onAdShown(placementId: String)

    fun onAdClicked(placementId: String)
}

/** A banner's size, in dp. */
data class PrivonorBannerSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = PrivonorBannerSize(320, 50)
    }
}
