package com.mibefen.sdk.engine.mediators

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** What a mediation knows of an ad that it asks the SDK to analyze. */
data class AdAnalysisParameters(
    val adObject: Any,
    val adFormat: AdFormat,
    val adNetworkSdk: AdSdk,
    val mediationUnitId: String?,
    val adNetworkUnitId: String?,
    val bidResponse: String? = null,
    val mediationCid: String? = null,
    val adNetworkCid: String? = null,
    val extraData: Map<String, Any>? = null
)
