package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk

/** The ad network, unit and app that a mediation names for an ad. */
class MediationParams(
    val adNetworkSdk: AdSdk,
    val adNetworkUnitId: String?,
    val adNetworkAppId: String?
)
