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
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANDataHandler
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import kotlinx.coroutines.launch
import p.haeg.mediation.AdEvent
import p.haeg.mediation.AdNetworkRegistry
import p.haeg.mediation.AdUnitCache
import p.haeg.mediation.BuildConstantReader
import p.haeg.mediation.SdkManager
import p.haeg.mediation.SdkScopes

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
        // add keeps the first record of an ad handed in twice, so the loaded event goes to that
        // record's bus every time.
        directMediationAdReferences.add(adObject, adFormat, mediationUnitId, AdSdk.valueFrom(networkId), listener)
            .eventBus.dispatch(AdEvent.ON_AD_LOADED, adObject)
        AdUnitCache.addAdUnitId(adFormat, mediationUnitId)
        // A reason from SdkManager comes first. Otherwise the ad counts as validated on display.
        val reason = SdkManager.getNotVerifyReason() ?: DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
        listener.onAdNotVerified(adObject, reason)
        // The mediation need not wait, because the listener has already been told.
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
        // This also registers an ad that was never handed in; its unit id and listener may be
        // null.
        directMediationAdReferences.add(adObject, adFormat, mediationUnitId, AdSdk.valueFrom(networkId), listener)
            .onDisplaying(adContent, adNetworkCid ?: mediationCid, extraData)
        AdUnitCache.addAdUnitId(adFormat, mediationUnitId)
    }

    /** An ad that wasn't handed in has no event bus: its events are dropped. */
    fun onAdDisplayed(adObject: Any, adFormat: AdFormat) {
        directMediationAdReferences[adObject]?.onDisplayed()
    }

    /** A click's data tells that it is the user's. */
    fun adClicked(adObject: Any, adFormat: AdFormat) {
        directMediationAdReferences[adObject]?.eventBus?.dispatch(AdEvent.ON_AD_CLICKED, true)
    }

    fun adClosed(adObject: Any, adFormat: AdFormat) {
        directMediationAdReferences[adObject]?.eventBus?.dispatch(AdEvent.ON_AD_CLOSED, adObject)
    }

    fun removeAd(adFormat: AdFormat, adObject: Any) {
        directMediationAdReferences.remove(adObject)
    }

    fun removeBannerViews(views: List<ViewGroup>) {
        // Banner views are keys too, and each matching record is released.
        views.forEach { directMediationAdReferences.remove(it) }
    }

    /**
     * Tells the listener why the ad can't be analyzed, if it can't; a network without an adapter isn't supported. An
     * unsupported network or an adapter's version mismatch counts as an integration issue (UANDataHandler).
     */
    fun analyzeAd(parameters: AdAnalysisParameters, listener: AHAnalyzeListener) {
        val adNetwork = parameters.adNetworkSdk
        // Checked in order, and only the first failure is given. A missing unit id is reported
        // before support or version.
        val result = when {
            parameters.adNetworkUnitId.isNullOrEmpty() -> AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID
            !AdNetworkRegistry.getInstance().isSupported(adNetwork) -> AdAnalysisResult.UNSUPPORTED_AD_NETWORK
            BuildConstantReader.getAdapterStatus(adNetwork) == AdapterStatus.VERSION_MISMATCH -> AdAnalysisResult.VERSION_MISMATCH
            else -> null
        }
        // The mismatch listener hears only about version mismatches.
        if (result == AdAnalysisResult.VERSION_MISMATCH) mismatchListener?.onAdapterMismatch(adNetwork)
        // The version is looked up even when there is no issue. A null version is sent as empty.
        val version = AdNetworkRegistry.getInstance().getAdapterVersion(adNetwork)
        val issue = when (result) {
            AdAnalysisResult.UNSUPPORTED_AD_NETWORK -> UANFailureReason.UNSUPPORTED_ADNETWORK.let { it to it.getDescription(adNetwork.name) }
            AdAnalysisResult.VERSION_MISMATCH -> UANFailureReason.VERSION_MISMATCH.let { it to it.getDescription(adNetwork.name, version) }
            else -> null
        }
        issue?.let { (reason, description) ->
            val uan = UANData(reason, description, parameters.adFormat.id, version.orEmpty(), adNetwork.id)
            // The UAN record is written on the background scope, and analyzeAd returns without
            // waiting.
            SdkScopes.backgroundScope().launch { UANDataHandler.createOrUpdateUAN(uan) }
        }
        // A null result reports nothing, and no success callback is made here.
        result?.let(listener::onAnalysisFailed)
    }

    fun setAdapterMismatchInfoListener(listener: AdapterMismatchListener) {
        mismatchListener = listener
    }
}
