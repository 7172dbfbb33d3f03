package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** An incident (AdIncidentInfo) as the SDK records it. */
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
)
