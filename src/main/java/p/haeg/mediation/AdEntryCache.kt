package p.haeg.mediation

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.ConcurrentHashMap

/**
 * The ads that the SDK tracks itself, without a mediation adapter, by format and ad object. The
 * per-network adapter layer, which adds them, is not in this build.
 */
class AdEntryCache<E : AdEntry> {
    /**
     * Keyed by the ad object itself, so lookups go by its equals and hashCode.
     */
    private val entries = ConcurrentHashMap<AdFormat, ConcurrentHashMap<Any, E>>()

    /** An unknown ad is UNKNOWN. */
    fun verify(ad: Any, adFormat: AdFormat): AdResult =
        entries[adFormat]?.get(ad)?.getAdResult() ?: AdResult(AdStateResult.UNKNOWN)

    /**
     * When a unit has several ads, the first one the map iterates answers, and that order isn't
     * defined.
     */
    fun verifyAdUnit(adUnit: String, adFormat: AdFormat): AdResult =
        entries[adFormat]?.values?.firstOrNull { it.getAdUnitId() == adUnit }?.getAdResult()
            ?: AdResult(AdStateResult.UNKNOWN)

    fun removeAdUnit(adUnit: String, adFormat: AdFormat) {
        // Removes every ad of the unit, not only the first.
        entries[adFormat]?.values?.removeIf { it.getAdUnitId() == adUnit }
    }

    fun removeAd(adFormat: AdFormat, ad: Any) {
        entries[adFormat]?.remove(ad)
    }

    fun removeBannerViews(views: List<ViewGroup>) {
        // Banner views are keys of the BANNER map.
        views.forEach { entries[AdFormat.BANNER]?.remove(it) }
    }

    fun clear() {
        entries.clear()
    }

    override fun toString(): String = "AdCache2$entries"
}
