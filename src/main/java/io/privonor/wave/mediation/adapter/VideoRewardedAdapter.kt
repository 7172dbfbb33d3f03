/*
 * Narrows the generic load call to the rewarded-video configuration before passing it to
 * subclasses, which implement the typed load and the show call. The generic load is final, so
 * every load goes through this check.
 */
package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener

public abstract class VideoRewardedAdapter() : PreloadingAdAdapter() {

    final override val type: AdType = AdType.VIDEO_REWARDED

    final override fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration,
        activity: Activity?,
        listener: MediationAdLoadListener.Preloading,
    ) {
        // A config of any other subtype gives null here, and the subclass load is then skipped in
        // favour of invokeInvalidAdapterError.
        val videoConfig = config as? MediationAdLoadConfiguration.VideoRewarded
        if (videoConfig != null) {
            loadAd(id, videoConfig, activity, listener)
        } else {
            invokeInvalidAdapterError(listener)
        }
    }

    public abstract fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.VideoRewarded,
        activity: Activity?,
        listener: MediationAdLoadListener.Preloading,
    )

    public abstract fun showAd(
        id: String,
        activity: Activity,
        listener: MediationAdStateListener.VideoRewarded,
    )
}
