/*
 * Process-wide holder for the ad settings, three per-format state maps and the set of ad unit ids
 * recorded for each format.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.ConcurrentHashMap

internal object AdUnitCache {

    var settings: AdSettings = AdSettings.Default

    internal val firstCache = ConcurrentHashMap<AdFormat, AdFormatState>()
    internal val secondCache = ConcurrentHashMap<AdFormat, AdFormatState>()
    internal val thirdCache = ConcurrentHashMap<AdFormat, AdFormatState>()
    internal val adUnitIds = ConcurrentHashMap<AdFormat, Set<String>>()

    fun addAdUnitId(adFormat: AdFormat, adUnitId: String?) {
        if (adUnitId == null) return
        val currentIds = adUnitIds[adFormat] ?: emptySet()
        // A new set replaces the old one on each call. A duplicate id leaves the contents
        // unchanged, and a null id is ignored.
        adUnitIds[adFormat] = currentIds + listOf(adUnitId)
    }

}
