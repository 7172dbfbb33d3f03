package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.FeaturePriorityInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK's remote config as ConfigFetcher stored it: the debug, report-mode, priority and feature
 * settings, read under the short keys of the config server's answer.
 */
class ConfigProvider {
    /**
     * The parsed stored config. It is null until the first read and after a forced reload.
     */
    @Volatile
    private var config: JSONObject? = null

    /**
     * A stored config that is missing or doesn't parse isn't cached, so each call tries again.
     */
    private fun current(): JSONObject? =
        config ?: parseJsonObject(Dependencies.getSdkStore().getValue("config"))?.also { config = it }

    /** Reads the stored config again, at once with force, else only when none is loaded. */
    fun reload(force: Boolean) {
        if (force) config = null
        // Parses and caches the stored config now, instead of at the next read.
        current()
    }

    fun isAvailable(): Boolean = current() != null

    /** The config stays up to date for its "ttl" seconds (an hour without) after it was fetched. */
    fun isUpToDate(): Boolean {
        val fetched = Dependencies.getSdkStore().getValue("config_ts")?.toLongOrNull() ?: return false
        // For example, with ttl 600 a config fetched 500 s ago is up to date, and at 600 s it
        // isn't. With no config loaded the limit is 0, so it is never up to date.
        return System.currentTimeMillis() - fetched < (current()?.optLong("ttl", 3600L) ?: 0L) * 1000L
    }

    fun configJson(): JSONObject = current() ?: JSONObject()

    fun getDebugConfig(): JSONObject? = current()?.optJSONObject("d")

    /** The report mode of each ad network, by its id. */
    fun getReportModes(): Map<AdSdk, ReportMode> {
        val modes = current()?.optJSONObject("rm") ?: return emptyMap()
        // Keys are network ids as strings. A key that isn't a number gives valueFrom(null).
        return modes.keys().asSequence().associate { AdSdk.valueFrom(it.toIntOrNull()) to ReportMode.fromCode(modes.optInt(it)) }
    }

    fun featurePriorityInfo(): FeaturePriorityInfo = FeaturePriorityInfo.fromJSONObject(current()?.optJSONObject("fp"))

    /**
     * True when no config is loaded.
     */
    fun useDefaultPriorities(): Boolean = current()?.optBoolean("udp") ?: true

    fun abTestingRules(): JSONArray? = current()?.optJSONArray("abt")

    fun clickThresholdSettingsJson(): JSONObject = current()?.optJSONObject("cts") ?: JSONObject()

    fun clickThresholdConfigJson(): JSONObject? = current()?.optJSONObject("ct")

    fun highCpmSettingsJson(): JSONObject? = current()?.optJSONObject("hcs")

    fun highCpmConfigJson(): JSONObject? = current()?.optJSONObject("hc")

    /** The high-CPM ads' time limit ("hcl"). */
    fun highCpmLimitJson(): JSONObject? = current()?.optJSONObject("hcl")

    /** A full-screen format's time limit in seconds ("tl": "tli", "tlr"), if the config gives one. */
    fun timeLimitSeconds(adFormat: AdFormat): Int? {
        // Every format but REWARDED reads "tli".
        val key = if (adFormat == AdFormat.REWARDED) "tlr" else "tli"
        // Null when "tl" or the key is missing. A value that isn't a number reads as 0.
        return current()?.optJSONObject("tl")?.takeIf { it.has(key) }?.optInt(key)
    }

    /** Whether the SDK keeps the ads' LTV records ("ltv"). */
    val isLtvEnabled: Boolean
        get() = current()?.optBoolean("ltv") ?: false

    /** Whether a banner's MRAID expand is reported ("ebe"). */
    fun isExpandableBannerEnabled(): Boolean = current()?.optBoolean("ebe") ?: false

    /** The report types that the config turns on ("ra"). */
    fun isReportActive(type: ErrorType): Boolean =
        current()?.optJSONArray("ra")?.toStringList()?.contains(type.name) ?: false
}
