package com.mibefen.sdk.adapter

import android.content.Context
import androidx.annotation.RequiresPermission
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters

/**
 * Custom mediation adapter for managing ad quality and state within a mediation framework.
 */
interface CustomMediationAdapter {

    /**
     * The version of the mediation adapter.
     */
    val adapterVersion: String

    /**
     * Retrieves the instance of [AdQualityAdapterManager] for mediation use.
     *
     * @return The [AdQualityAdapterManager] instance, or null if none is available.
     */
    private fun getAdapterManager(): AdQualityAdapterManager? {
        // Every method below goes through this lookup on each call. When it yields null, the
        // unit-returning calls silently do nothing.
        return MibeFen.useAsDirectMediation()
    }

    /**
     * Initializes the SDK with the provided configuration.
     *
     * @param context The context.
     * @param mibeFenConfiguration The MibeFen SDK configuration.
     * @param listener Optional listener to notify when initialization is completed.
     */
    @RequiresPermission
    fun initializeSDK(
        context: Context,
        mibeFenConfiguration: AHSdkConfiguration,
        listener: OnMibeFenInitializationCompleteListener? = null
    ) {
        // If no manager is available, initialization is skipped and the listener is never
        // notified.
        getAdapterManager()?.initializeSDK(context, mibeFenConfiguration, listener)
    }

    /**
     * Verifies an ad using the provided parameters and listener.
     *
     * @param adObject The ad object to verify.
     * @param adFormat The format of the ad.
     * @param adContent The content of the ad (optional).
     * @param networkId The network ID for the ad.
     * @param mediationUnitId The mediation unit ID (optional).
     * @param adNetworkUnitId The ad network unit ID (optional).
     * @param mediationCid The mediation CID (optional).
     * @param adNetworkCid The ad network CID (optional).
     * @param extraData Additional data associated with the ad (optional).
     * @param mediationCallback The listener for mediation callbacks.
     * @return The verification status of the ad.
     */
    fun verifyAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String? = null,
        networkId: Int,
        mediationUnitId: String? = null,
        adNetworkUnitId: String? = null,
        mediationCid: String? = null,
        adNetworkCid: String? = null,
        extraData: Map<String, Any>? = null,
        mediationCallback: AdQualityListener
    ): VerificationStatus {
        // A null mediationUnitId is passed on as an empty string, while the other optional values
        // stay null. When there is no manager the result falls back to DO_NOT_WAIT, so callers
        // never block on a missing manager.
        return getAdapterManager()?.verifyAd(adObject, adFormat, adContent, networkId, mediationUnitId ?: "", adNetworkUnitId, mediationCid, adNetworkCid, extraData, mediationCallback) ?: VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Handles ad display events.
     *
     * @param adObject The ad object being displayed.
     * @param adFormat The format of the ad.
     * @param adContent The content of the ad (optional).
     * @param networkId The network ID for the ad.
     * @param mediationUnitId The mediation unit ID (optional).
     * @param adNetworkUnitId The ad network unit ID (optional).
     * @param mediationCid The mediation CID (optional).
     * @param adNetworkCid The ad network CID (optional).
     * @param extraData Additional data associated with the ad (optional).
     * @param mediationCallback The listener for mediation callbacks (optional).
     */
    fun onDisplayAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String? = null,
        networkId: Int,
        mediationUnitId: String? = null,
        adNetworkUnitId: String? = null,
        mediationCid: String? = null,
        adNetworkCid: String? = null,
        extraData: Map<String, Any>? = null,
        mediationCallback: AdQualityListener? = null
    ) {
        // Unlike verifyAd, mediationUnitId is forwarded here as-is, so it may be null.
        getAdapterManager()?.displayingAd(
            adObject,
            adFormat,
            adContent,
            networkId,
            mediationUnitId,
            adNetworkUnitId,
            mediationCid,
            adNetworkCid,
            extraData,
            mediationCallback
        )
    }

    /**
     * Handles ad clicked events.
     *
     * @param adObject The ad object being interacted with.
     * @param adFormat The format of the ad.
     */
    fun onAdClicked(adObject: Any, adFormat: AdFormat) {
        getAdapterManager()?.adClicked(adObject, adFormat)
    }

    /**
     * Handles ad displayed events.
     *
     * @param adObject The ad object being displayed.
     * @param adFormat The format of the ad.
     */
    fun onAdDisplayed(adObject: Any, adFormat: AdFormat) {
        getAdapterManager()?.onAdDisplayed(adObject, adFormat)
    }


    /**
     * Handles ad closed events.
     *
     * @param adObject The ad object being closed.
     * @param adFormat The format of the ad.
     */
    fun onAdClosed(adObject: Any, adFormat: AdFormat) {
        getAdapterManager()?.adClosed(adObject, adFormat)
    }

    /**
     * Retrieves the current state of the ad.
     *
     * @param adFormat The format of the ad (optional).
     * @param instance The instance associated with the ad.
     * @return The state of the ad.
     */
    fun getAdState(adFormat: AdFormat? = null, instance: Any): AdStateResult {
        // Only INTERSTITIAL and REWARDED are looked up. Every other format, including the default
        // null, yields UNKNOWN without touching instance.
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> MibeFen.getInterstitialState(instance)
            AdFormat.REWARDED -> MibeFen.getRewardedState(instance)
            else -> AdStateResult.UNKNOWN
        }
    }

    /**
     * Checks if MibeFen is ready for use.
     *
     * @return True if MibeFen is initialized, false otherwise.
     */
    fun isMibeFenReady(): Boolean {
        // This queries MibeFen directly instead of the adapter manager, so it can report true
        // even when the manager lookup returns null.
        return MibeFen.isInitialized()
    }

    /**
     * Removes an ad instance.
     *
     * @param adObject The ad object to remove.
     * @param adFormat The format of the ad.
     */
    fun removeAd(adObject: Any, adFormat: AdFormat) {
        // The manager takes the format first and the ad second, which is the reverse of this
        // method's parameter order.
        getAdapterManager()?.removeAd(adFormat, adObject)
    }

    /**
     * Analyzes an ad using the provided parameters and listener.
     *
     * @param parameters The parameters required for ad analysis.
     * @param analyzeListener The listener to handle analysis results.
     */
    fun analyzeAd(parameters: AdAnalysisParameters, analyzeListener: AHAnalyzeListener) {
        getAdapterManager()?.analyzeAd(parameters, analyzeListener)
    }

    /**
     * Sets the listener notified about adapter mismatch information.
     *
     * @param completion The listener to notify.
     */
    fun setAdapterMismatchInfoListener(completion: AdapterMismatchListener) {
        getAdapterManager()?.setAdapterMismatchInfoListener(completion)
    }
}
