package p.haeg.mediation

import com.mibefen.sdk.engine.adformat.AdFormat

/** Which full-screen formats' ad events the features track: those enabled (SdkManager.setFormatEnabled) at the last refresh. */
class AdEventTracker {
    @Volatile
    private var trackable: Set<AdFormat> = emptySet()

    fun refresh() {
        trackable = AdFormat.entries.filter { it.isFullScreenFormat() && SdkManager.isFormatEnabled(it) }.toSet()
    }

    fun isTrackable(adFormat: AdFormat): Boolean = adFormat in trackable
}
