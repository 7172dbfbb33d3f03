package com.mibefen.sdk.adapter

import android.content.Context
import android.view.ViewGroup
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import p.haeg.mediation.AdEvent
import p.haeg.mediation.AdNetworkRegistry
import p.haeg.mediation.AdUnitCache
import p.haeg.mediation.BuildConstantReader
import p.haeg.mediation.SdkManager

/**
 * The SDK's side of a mediation adapter that calls it directly (CustomMediationAdapter): it keeps the
 * ads that the mediation hands in, and passes their display, click and close to each ad's event bus.
 * An ad's content is analyzed by the per-network adapter layer when it shows.
 */
class AdQualityAdapterManager {
    var isMediationIntegrated = false
    val directMediationAdReferences = DirectMediationAdReferences()
    private var mismatchListener: AdapterMismatchListener? = null

    fun initializeSDK(
        context: Context,
        configuration: AHSdkConfiguration,
        listener: OnMibeFenInitializationCompleteListener?
    ) {
        MibeFen.initialize(context, configuration, listener)
    }

    /** Keeps the ad and tells the listener why it isn't verified yet: the SDK isn't ready, or it is verified on display. */
    fun verifyAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String?,
        networkId: Int,
        mediationUnitId: String,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<String, Any>?,
        listener: AdQualityListener
    ): VerificationStatus {
        directMediationAdReferences.add(adObject, adFormat, mediationUnitId, AdSdk.valueFrom(networkId), listener)
        AdUnitCache.addAdUnitId(adFormat, mediationUnitId)
        val reason = SdkManager.getNotVerifyReason() ?: DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
        listener.onAdNotVerified(adObject, reason)
        return VerificationStatus.DO_NOT_WAIT
    }

    /** The mediation shows an ad, which it may not have handed in before. */
    fun displayingAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String?,
        networkId: Int,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<String, Any>?,
        listener: AdQualityListener?
    ) {
        directMediationAdReferences.add(adObject, adFormat, mediationUnitId, AdSdk.valueFrom(networkId), listener)
        AdUnitCache.addAdUnitId(adFormat, mediationUnitId)
    }

    fun onAdDisplayed(adObject: Any, adFormat: AdFormat) = dispatch(adObject, AdEvent.ON_AD_DISPLAYED)

    fun adClicked(adObject: Any, adFormat: AdFormat) = dispatch(adObject, AdEvent.ON_AD_CLICKED)

    fun adClosed(adObject: Any, adFormat: AdFormat) = dispatch(adObject, AdEvent.ON_AD_CLOSED)

    /** An ad that wasn't handed in has no event bus: its events are dropped. */
    private fun dispatch(adObject: Any, event: AdEvent) {
        directMediationAdReferences[adObject]?.eventBus?.dispatch(event, adObject)
    }

    fun removeAd(adFormat: AdFormat, adObject: Any) {
        directMediationAdReferences.remove(adObject)
    }

    fun removeBannerViews(views: List<ViewGroup>) {
        views.forEach { directMediationAdReferences.remove(it) }
    }

    /** Tells the listener why the ad can't be analyzed, if it can't; a network without an adapter isn't supported. */
    fun analyzeAd(parameters: AdAnalysisParameters, listener: AHAnalyzeListener) {
        val adNetwork = parameters.adNetworkSdk
        val result = when {
            parameters.adNetworkUnitId.isNullOrEmpty() -> AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID
            !AdNetworkRegistry.getInstance().isSupported(adNetwork) -> AdAnalysisResult.UNSUPPORTED_AD_NETWORK
            BuildConstantReader.getAdapterStatus(adNetwork) == AdapterStatus.VERSION_MISMATCH -> AdAnalysisResult.VERSION_MISMATCH
            else -> null
        }
        if (result == AdAnalysisResult.VERSION_MISMATCH) mismatchListener?.onAdapterMismatch(adNetwork)
        result?.let(listener::onAnalysisFailed)
    }

    fun setAdapterMismatchInfoListener(listener: AdapterMismatchListener) {
        mismatchListener = listener
    }
}
