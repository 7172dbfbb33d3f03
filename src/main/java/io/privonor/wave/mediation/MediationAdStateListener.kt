package io.privonor.wave.mediation

/** Told how an adapter's ad show goes. */
interface MediationAdStateListener {
    /** The ad is on screen: its impression. */
    fun onAdShown()

    fun onAdClicked()

    fun onAdClosed()

    fun onAdShowFailed(exception: AdapterAdShowFailureException)

    interface Interstitial<T> : MediationAdStateListener

    interface VideoRewarded : MediationAdStateListener {
        /**
         * No amount, unlike PrivonorAdsRewardedAdListener.onUserRewarded.
         */
        fun onUserRewarded()
    }
}
