package io.privonor.wave.sdk

import io.privonor.wave.PrivonorException

/** Told on the main thread how PrivonorWave.initialize ended. */
interface PrivonorInitializationListener {
    /**
     * Comes after the initialization finished without an error.
     */
    fun onInitializationFinished()

    fun onInitializationFailed(exception: PrivonorException)
}

interface PrivonorImpressionDataListener

interface PrivonorAdapterListener

/**
 * A single-method interface, so Kotlin callers can pass a lambda.
 */
fun interface PrivonorCMPListener {
    fun onFinished()
}

/** Told on the main thread how an ad's load ended. */
interface PrivonorAdListener {
    fun onAdLoaded(placementId: String)

    fun onAdLoadFailed(placementId: String, exception: PrivonorException)
}

/** Told on the main thread how an ad's show goes, or that it can't be shown. */
interface PrivonorAdShowListener {
    /** The ad is on screen: its impression. */
    fun onAdShown(placementId: String)

    fun onAdClicked(placementId: String)

    fun onAdClosed(placementId: String)

    fun onError(exception: PrivonorException)
}

/**
 * A rewarded ad's show listener: onUserRewarded comes on top of the show events.
 */
interface PrivonorRewardedAdShowListener : PrivonorAdShowListener {
    fun onUserRewarded(placementId: String)
}
