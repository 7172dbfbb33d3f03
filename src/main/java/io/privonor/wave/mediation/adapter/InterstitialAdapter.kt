/*
 * Base for interstitial adapters: fixes the ad type to INTERSTITIAL and narrows the generic load
 * call to interstitial configurations, leaving subclasses the typed load and the show call.
 */
package io.privonor.wave.mediation.adapter

import android.app.Activity

import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener

abstract class InterstitialAdapter : PreloadingAdAdapter() {
    final override val type: AdType = AdType.INTERSTITIAL

    final override fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration,
        activity: Activity?,
        listener: MediationAdLoadListener.Preloading
    ) {
        // Any other configuration subtype fails the listener with InvalidAdapter and never reaches
        // the subclass.
        if (config is MediationAdLoadConfiguration.Interstitial) {
            // The smart cast selects the typed abstract overload rather than this method, so there
            // is no recursion.
            loadAd(id, config, activity, listener)
        } else {
            invokeInvalidAdapterError(listener)
        }
    }

    abstract fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.Interstitial,
        activity: Activity?,
        listener: MediationAdLoadListener.Preloading
    )

    abstract fun showAd(
        id: String,
        activity: Activity,
        listener: MediationAdStateListener.Interstitial<String>
    )
}
