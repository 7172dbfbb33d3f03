package io.privonor.wave.mediation

import android.view.View

/** Told how an adapter's ad load ended. */
interface MediationAdLoadListener {
    /**
     * Common to both kinds below, which add their own onAdLoaded.
     */
    fun onAdLoadFailed(exception: AdapterAdLoadFailureException)

    /** For the adapters that load an ad ahead of its show (interstitial, rewarded). */
    interface Preloading : MediationAdLoadListener {
        fun onAdLoaded()
    }

    /** For the banner adapters: the banner's view, and its clicks. */
    interface Banner : MediationAdLoadListener {
        fun onAdLoaded(view: View)

        fun onAdClicked()
    }
}
