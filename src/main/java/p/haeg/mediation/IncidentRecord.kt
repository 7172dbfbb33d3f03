package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONArray

/** An incident (AdIncidentInfo) as the SDK records it, and reports it (EventReporter). */
internal data class IncidentRecord(
    val adClass: String?,
    val adFormat: AdFormat,
    val unitId: String?,
    val adNetwork: AdSdk,
    val creativeId: String?,
    val blockReasons: List<String>,
    val reportReasons: List<String>,
    val shouldLoadNewAd: Boolean,
    val userDefineApp: String?,
    val userDefineDomain: String?
) : JsonConvertible {
    /**
     * Null strings are left out rather than written as null. Empty reason lists are still written
     * as [], and the format and network go by their id.
     */
    override fun toJSON(): JsonBuilder = JsonBuilder(ignoreNulls = true, ignoreNegatives = false)
        .put("event", "incident")
        .put("ad_class", adClass)
        .put("ad_format", adFormat.id)
        .put("unit_id", unitId)
        .put("ad_network", adNetwork.id)
        .put("creative_id", creativeId)
        .put("block_reasons", JSONArray(blockReasons))
        .put("report_reasons", JSONArray(reportReasons))
        .put("should_load_new_ad", shouldLoadNewAd)
        .put("user_define_app", userDefineApp)
        .put("user_define_domain", userDefineDomain)
}
