package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** A mediation's analysis request (AdAnalysisParameters) as the SDK records it. */
internal data class AnalysisRecord(
    val adObject: String,
    val adFormat: AdFormat,
    val adNetworkSdk: AdSdk,
    val mediationUnitId: String?,
    val adNetworkUnitId: String?,
    val bidResponse: String?,
    val mediationCid: String?,
    val adNetworkCid: String?,
    val extraDataCount: Int
)
