package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener

/** A network's banner adapter: loads a banner's view for the activity that shows it. */
abstract class BannerAdapter : Adapter() {
    /**
     * Final: a banner adapter can't claim another type.
     */
    final override val type: AdType = AdType.BANNER

    /**
     * The id ties this load to its later release; the banner's view comes back through
     * listener.onAdLoaded.
     */
    abstract fun loadAd(id: String, config: MediationAdLoadConfiguration.Banner, activity: Activity, listener: MediationAdLoadListener.Banner)

    /** Called with the same id given to loadAd. */
    abstract fun release(id: String)
}
