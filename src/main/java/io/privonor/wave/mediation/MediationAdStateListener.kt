package io.privonor.wave.mediation

/** Told how an adapter's ad show goes. */
interface MediationAdStateListener {
    fun onAdShowFailed(exception: AdapterAdShowFailureException)

    interface Interstitial<T> : MediationAdStateListener

    interface VideoRewarded : MediationAdStateListener
}
