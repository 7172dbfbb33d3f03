package io.privonor.wave.sdk

import io.privonor.wave.PrivonorException

/** Told on the main thread how PrivonorWave.initialize ended. */
interface PrivonorInitializationListener {
    fun onInitializationFinished()

    fun onInitializationFailed(exception: PrivonorException)
}

interface PrivonorImpressionDataListener

interface PrivonorAdapterListener

fun interface PrivonorCMPListener {
    fun onFinished()
}

/** Told on the main thread how an ad's load ended. */
interface PrivonorAdListener {
    fun onAdLoadFailed(placementId: String, exception: PrivonorException)
}

/** Told on the main thread when an ad can't be shown. */
interface PrivonorAdShowListener {
    fun onError(exception: PrivonorException)
}

interface PrivonorRewardedAdShowListener : PrivonorAdShowListener
