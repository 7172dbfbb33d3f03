package io.privonor.wave.sdk.banner

import io.privonor.wave.PrivonorException

/** Told on the main thread how a banner's load ended. */
interface PrivonorBannerAdListener {
    fun onAdLoadFailed(placementId: String, exception: PrivonorException)
}

/** A banner's size. */
class PrivonorBannerSize
