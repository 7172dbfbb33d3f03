package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Which full-screen ads the time limit tracks: those of a format whose time-limit test is on (SdkManager.setFormatEnabled,
 * at the last refresh), and those that the high-CPM time limit covers.
 */
class AdEventTracker {
    /**
     * Replaced whole at each refresh, so readers see the old set or the new one, never a partial
     * one.
     */
    @Volatile
    private var trackable: Set<AdFormat> = emptySet()

    /**
     * Until the first refresh, no format is tracked by its format alone.
     */
    fun refresh() {
        trackable = AdFormat.entries.filter { it.isFullScreenFormat() && SdkManager.isFormatEnabled(it) }.toSet()
    }

    fun isTrackable(adFormat: AdFormat, adNetwork: AdSdk): Boolean =
        adFormat in trackable || SdkManager.getHighCpmTimeLimit().isEligible(adFormat, adNetwork)
}
