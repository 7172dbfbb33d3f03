/*
 * Maps two SDK callback payloads into internal record types, copying most fields one to one and
 * reducing the ad view and ad object to their runtime class names.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters

/**
 * Converts an MibeFen SDK AdIncidentInfo into an IncidentRecord.
 */
internal fun AdIncidentInfo.toIncidentRecord(): IncidentRecord {
    return IncidentRecord(
        adClass = this.view?.javaClass?.name,
        adFormat = this.adFormat,
        unitId = this.unitId,
        adNetwork = this.adNetwork,
        creativeId = this.creativeId,
        blockReasons = this.blockReasons.toList(),
        reportReasons = this.reportReasons.toList(),
        shouldLoadNewAd = this.shouldLoadNewAd,
        userDefineApp = this.userDefineApp,
        userDefineDomain = this.userDefineDomain,
    )
}

/**
 * Converts an MibeFen SDK AdAnalysisParameters into an AnalysisRecord.
 */
internal fun AdAnalysisParameters.toAnalysisRecord(): AnalysisRecord {
    return AnalysisRecord(
        adObject = this.adObject.javaClass.name,
        adFormat = this.adFormat,
        adNetworkSdk = this.adNetworkSdk,
        mediationUnitId = this.mediationUnitId,
        adNetworkUnitId = this.adNetworkUnitId,
        bidResponse = this.bidResponse.takeIf { !it.isNullOrEmpty() }?.let { "Bid response was provided" },
        mediationCid = this.mediationCid,
        adNetworkCid = this.adNetworkCid,
        extraDataCount = this.extraData?.size ?: -1,
    )
}
