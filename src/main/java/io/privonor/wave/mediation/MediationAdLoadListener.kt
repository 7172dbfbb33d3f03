package io.privonor.wave.mediation

/** Told how an adapter's ad load ended. */
interface MediationAdLoadListener {
    fun onAdLoadFailed(exception: AdapterAdLoadFailureException)

    /** For the adapters that load an ad ahead of its show (interstitial, rewarded). */
    interface Preloading : MediationAdLoadListener
}
