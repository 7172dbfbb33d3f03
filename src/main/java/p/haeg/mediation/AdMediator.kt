/*
 * Defines the contract for a mediator that keeps its per-ad state (network adapter, analysis
 * parameters, evaluator, data enricher, config and result holder) behind getter and setter pairs,
 * plus a helper object that drives that state. A typical flow validates the analysis parameters,
 * loads through loadWithRetries, which rebuilds the network adapter up to five times, then builds
 * a result holder with requestAdResult and reads it with getAdResult. Loaded and closed events go
 * out through the mediator's event bus. destroyAd tears the state down and nulls the setters, so
 * later reads fall back to defaults.
 */
package p.haeg.mediation

import android.text.TextUtils
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import kotlinx.coroutines.CoroutineScope

internal interface AdMediator<T> : AdEntry {

    fun setupAdProvider(ad: Any, mediatorExtraData: MediatorExtraData, adAdapterName: String? = null)

    fun createAdParams(
        ad: Any,
        mediatorExtraData: MediatorExtraData,
        adNetworkAdapterName: String?
    ): AdNetworkParams

    fun getEventBus(): EventDispatcher
    fun getAdController(): AdEventReporter?
    fun clearAdState()
    fun resetState()
    fun getAnalysisParameters(): AdAnalysisParameters?
    fun setAnalysisParameters(analysisParameters: AdAnalysisParameters?)
    fun getNetworkAdapter(): AdNetworkBase2?
    fun setNetworkAdapter(adNetworkBase: AdNetworkBase2?)
    fun getDataEnricher(): DataEnricher?
    fun setDataEnricher(dataEnricher: DataEnricher?)
    fun getAdEvaluator(): AdConfig2?
    fun setAdEvaluator(adEvaluator: AdConfig2?)
    fun getAdConfig(): MediationParams?
    fun setAdConfig(adConfig: MediationParams?)
    fun getAdResultHolder(): AdResultHolder<T>?
    fun setAdResultHolder(adResultHolder: AdResultHolder<T>?)
    fun getCoroutineScope(): CoroutineScope

    /**
     * Each helper reaches the mediator only through its interface getters and setters, so all
     * state stays on the mediator instance passed in.
     */
    object MediatorHelpers {

        fun <T> analyzeAd(
            mediator: AdMediator<T>,
            adDataParams: AdAnalysisParameters,
            listener: AHAnalyzeListener?
        ) {
            // The parameters are stored even when the controller is null; only the registration is
            // skipped in that case.
            mediator.setAnalysisParameters(adDataParams)
            mediator.getAdController()?.register(AdEventRequest(listener = listener))
        }

        /**
         * Checks run in order and the first failure wins: an empty unit ID returns
         * MISSING_AD_NETWORK_UNIT_ID even if the SDK is also unsupported, and null means every
         * check passed.
         */
        fun <T> validateAdParameters(
            mediator: AdMediator<T>,
            adParameters: AdAnalysisParameters
        ): AdAnalysisResult? {
            // Validate the ad unit ID
            if (TextUtils.isEmpty(adParameters.adNetworkUnitId)) {
                return AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID
            }

            val adNetworkSdk = adParameters.adNetworkSdk
            if (!AdNetworkRegistry.getInstance().isSupported(adNetworkSdk)) {
                return AdAnalysisResult.UNSUPPORTED_AD_NETWORK
            }

            // Only VERSION_MISMATCH fails here; any other adapter status is accepted.
            val adapterStatus = BuildConstantReader.getAdapterStatus(adNetworkSdk)
            if (adapterStatus == AdapterStatus.VERSION_MISMATCH) {
                return AdAnalysisResult.VERSION_MISMATCH
            }
            return null // No issues found
        }

        fun <T> onAdReady(mediator: AdMediator<T>) {
        }

        /**
         * Each attempt resets state, builds fresh params that carry the previous attempt's retry
         * info, and replaces the network adapter. For example, a first attempt with adapter name
         * "A" whose retry info asks to retry with "B" leads to a second attempt named "B", with
         * that info attached and the extra data's SDK set to NONE. After the fifth attempt the
         * loop ends even if a retry is still requested, keeping the last adapter.
         */
        fun <T> loadWithRetries(
            mediator: AdMediator<T>,
            ad: Any,
            mediatorExtraData: MediatorExtraData,
            adNetworkAdapterName: String?
        ) {
            var nextAdapterName = adNetworkAdapterName
            var retryInfo: RetryInfo? = null

            // Up to five attempts, each using the adapter suggested by the previous retry info
            for (step in 1..5) {
                mediator.resetState()

                val adNetworkParams = mediator.createAdParams(ad, mediatorExtraData, nextAdapterName)
                adNetworkParams.setRetryInfo(retryInfo)

                mediator.setNetworkAdapter(AdHost.adapt(adNetworkParams))
                retryInfo = RetryHelper.fromAdapter(mediator.getNetworkAdapter())

                // A null retry info, or one that declines a retry, ends the loop and keeps the
                // current adapter.
                if (retryInfo != null && retryInfo.shouldRetry()) {
                    mediatorExtraData.setAdSdk(AdSdk.NONE)
                    nextAdapterName = retryInfo.getAdapterName()
                } else {
                    break
                }
            }
        }

        fun <T> hasNoNetworkAdapter(mediator: AdMediator<T>): Boolean {
            return mediator.getNetworkAdapter() == null
        }

        /**
         * State is cleared before the adapter's listener and then the event bus receive the
         * instance; with no adapter, only the bus dispatch happens.
         */
        fun <T> notifyAdLoaded(mediator: AdMediator<T>, cachedInstance: T) {
            mediator.clearAdState()
            mediator.getNetworkAdapter()?.loadResult?.listener?.onAdLoaded(cachedInstance)
            mediator.getEventBus().dispatch(AdEvent.ON_AD_LOADED, cachedInstance)
        }

        fun <T> requestAdResult(mediator: AdMediator<T>): AdResult? {
            // Each call replaces the stored holder with a new one built from the current adapter;
            // with no adapter, its load result and params are null.
            mediator.setAdResultHolder(
                AdResultHolder(
                    mediator.getNetworkAdapter()?.loadResult,
                    mediator.getNetworkAdapter()?.adNetworkParams,
                    mediator.getDataEnricher(),
                    mediator.getEventBus(),
                    adEvent = null,
                    adController = mediator.getAdController()
                )
            )
            return mediator.getAdResultHolder()?.requestResult()
        }

        fun <T> getAdResult(mediator: AdMediator<T>): AdResult {
            // Falls back to an UNKNOWN result when no holder exists, such as before
            // requestAdResult or after destroyAd.
            return mediator.getAdResultHolder()?.currentResult() ?: AdResult(AdStateResult.UNKNOWN)
        }

        fun <T> setupEvaluator(mediator: AdMediator<T>) {
            // Builds an evaluator only when none is set, so repeated calls keep the first one
            // until destroyAd clears it.
            if (mediator.getAdEvaluator() == null) {
                val eventBus = mediator.getEventBus()
                val coroutineScope = mediator.getCoroutineScope()
                val lastAnalysis = mediator.getAnalysisParameters()

                // Safely get the AdSdk from lastAnalysis, defaulting to NONE if null
                val lastSdk = lastAnalysis?.adNetworkSdk ?: AdSdk.NONE

                // Safely get the AdSdk from adConfig, defaulting to NONE if null
                val configSdk = mediator.getAdConfig()?.adNetworkSdk ?: AdSdk.NONE

                // Pass non-null values to AdRequestConfig constructor
                val priorityUtils = AdRequestConfig(
                    eventBus,
                    coroutineScope,
                    lastSdk, // Use the safe value
                    emptyList(),
                    AdFormat.NATIVE,
                    configSdk, // Use the safe value
                    null
                )
                mediator.setAdEvaluator(AdConfig2(priorityUtils))
            }
        }

        fun <T> pauseAd(mediator: AdMediator<T>) {
            mediator.getAdResultHolder()?.pause()
        }

        fun <T> resumeAd(mediator: AdMediator<T>) {
            mediator.getAdResultHolder()?.resume()
        }

        fun <T> getNullValue(mediator: AdMediator<T>): Void? {
            return null
        }

        fun <T> getEmptyValue(mediator: AdMediator<T>): Void? {
            return null
        }

        fun <T> onAdClicked(mediator: AdMediator<T>, clickHandler: Any?) {
        }

        fun <T> destroy(mediator: AdMediator<T>) {
            destroyAd(mediator)
        }

        fun <T> releaseNetworkAdapter(mediator: AdMediator<T>) {
            // Afterwards hasNoNetworkAdapter returns true, and helpers that null-check the adapter
            // skip their adapter calls.
            mediator.getNetworkAdapter()?.destroyAdapter()
            mediator.setNetworkAdapter(null)
        }

        /**
         * Releases the controller and clears the bus first, destroys the evaluator and result
         * holder before nulling them, then resets state and drops the parameters and config.
         * Afterwards getAdResult returns UNKNOWN and setupEvaluator builds a new evaluator. The
         * adapter reference is left in place; releaseNetworkAdapter handles it.
         */
        fun <T> destroyAd(mediator: AdMediator<T>) {
            mediator.getAdController()?.release()
            mediator.getEventBus().clear()
            mediator.getAdEvaluator()?.destroy()
            mediator.setAdEvaluator(null)
            mediator.getAdResultHolder()?.destroy()
            mediator.setAdResultHolder(null)
            mediator.setDataEnricher(null)
            mediator.resetState()
            mediator.setAnalysisParameters(null)
            mediator.setAdConfig(null)
            mediator.getEventBus().clear()
        }


        /**
         * The close event is dispatched first, and only then is a handler subscribed that calls
         * destroy on ON_AD_CLOSED.
         */
        fun <T> registerCloseHandler(mediator: AdMediator<T>) {
            mediator.getEventBus().dispatch(AdEvent.ON_AD_CLOSED, true)
            mediator.getEventBus().subscribe(arrayOf(AdEvent.ON_AD_CLOSED)) {
                destroy(mediator)
            }
        }

        fun <T> createNetworkParams(
            mediator: AdMediator<T>,
            ad: Any,
            mediatorExtraData: MediatorExtraData,
            adAdapterName: String?
        ): AdNetworkParams {
            // The unit and app IDs come from the ad config and are null when no config is set.
            val adNetworkParams = AdNetworkParams(
                mediator.getAdController(),
                mediatorExtraData,
                ad,
                mediator.getEventBus(),
                mediator.getAdConfig()?.adNetworkUnitId,
                mediator.getAdConfig()?.adNetworkAppId
            )

            adNetworkParams.setAdapterName(adAdapterName ?: "")
            return adNetworkParams
        }

    }
}
