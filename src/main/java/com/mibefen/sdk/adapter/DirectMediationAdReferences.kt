package com.mibefen.sdk.adapter

import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdController
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.TimeLimitController
import com.mibefen.sdk.engine.features.ltv.LtvAdFlow
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import p.haeg.mediation.AdController
import p.haeg.mediation.AdEvent
import p.haeg.mediation.AdTag
import p.haeg.mediation.ErrorReporter
import p.haeg.mediation.EventDispatcher
import p.haeg.mediation.EventReporter
import p.haeg.mediation.ExpandableBannerHandler
import p.haeg.mediation.SdkScopes
import p.haeg.mediation.toIncidentRecord
import sdk.engine.mediation.RequestParams

/** The ads that a direct mediation handed in, by ad object. */
class DirectMediationAdReferences {
    /**
     * Keyed by the ad object's own equality. The concurrent map lets mediation callbacks add and
     * remove from any thread.
     */
    private val ads = ConcurrentHashMap<Any, DirectMediationAd>()

    /** An ad handed in again keeps its first record. */
    fun add(
        adObject: Any,
        adFormat: AdFormat,
        unitId: String?,
        adNetwork: AdSdk,
        listener: AdQualityListener?
    ): DirectMediationAd = ads.getOrPut(adObject) { DirectMediationAd(adObject, adFormat, unitId, adNetwork, listener) }

    operator fun get(adObject: Any): DirectMediationAd? = ads[adObject]

    fun size(): Int = ads.size

    /** An unknown ad, or one of another format, is UNKNOWN. */
    fun verify(ad: Any, adFormat: AdFormat): AdResult =
        ads[ad]?.takeIf { it.adFormat == adFormat }?.result ?: AdResult(AdStateResult.UNKNOWN)

    fun remove(ad: Any) {
        // Removal releases the record's controllers, scope and bus; an absent ad does nothing.
        ads.remove(ad)?.release()
    }

    fun removeAdUnit(adUnit: String, adFormat: AdFormat) {
        // filterValues copies the matches first, so removals don't run during the pass over the
        // map.
        ads.filterValues { it.adFormat == adFormat && it.unitId == adUnit }.keys.forEach(::remove)
    }

    fun clear() {
        // Keys are copied first, so ads added meanwhile may remain.
        ads.keys.toList().forEach(::remove)
    }

    /**
     * One ad: its verification result, the event bus that its display, click and close go to, and the features
     * that act on it through that bus. An ad past its click threshold or time limit is blocked and reported.
     */
    class DirectMediationAd(
        private val adObject: Any,
        val adFormat: AdFormat,
        val unitId: String?,
        val adNetwork: AdSdk,
        val listener: AdQualityListener?
    ) {
        /**
         * Starts as UNKNOWN; block() is the only place shown that changes it, to BLOCKED.
         */
        val result = AdResult(AdStateResult.UNKNOWN)
        val eventBus = EventDispatcher(SdkScopes.backgroundScope())

        /** The features' work starts at once on the thread of the event that asks for it, so its effects keep the events' order. */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined + CoroutineExceptionHandler { _, e -> ErrorReporter.report(e) })
        private val controllers = CopyOnWriteArrayList<AdController>()
        private var creativeId: String? = null
        private var revenue: Double? = null

        init {
            // LTV and expandable-banner features run from creation; the click and time limits wait
            // for display.
            start(LtvAdFlow(adFormat))
            start(ExpandableBannerHandler(scope, adFormat))
            // after the features' own handlers: the impression is known when its data is extracted
            eventBus.subscribe<RequestParams?>(AdEvent.ON_PARAMS_READY) { controllers.forEach { it.onAdFilterDataExtracted(AdTag(true)) } }
            eventBus.subscribe<Any?>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD) { block(AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD) }
            eventBus.subscribe<Any?>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION) { block(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD) }
        }

        /** The mediation shows the ad: its params are ready, with its revenue when the extra data gives it ("revenue", "precision"). */
        fun onDisplaying(adContent: String?, creativeId: String?, extraData: Map<String, Any>?) {
            this.creativeId = creativeId
            // Revenue counts only as a Number, so an Int 2 becomes 2.0. A null precision is left
            // out by put.
            val revenueData = (extraData?.get("revenue") as? Number)?.let {
                JSONObject().put("revenue", it.toDouble()).put("precision", extraData["precision"])
            }
            revenue = revenueData?.optDouble("revenue")
            // Every display gets a fresh request id, with NONE in the mediation SDK slot.
            eventBus.dispatch(AdEvent.ON_PARAMS_READY, RequestParams(UUID.randomUUID(), creativeId, adFormat, AdSdk.NONE, adNetwork, adContent, revenueData))
            revenueData?.let { eventBus.dispatch(AdEvent.ON_REVENUE_EXTRACTED, it) }
        }

        /** The ad is on screen, in the foreground activity: the limits of a full-screen ad start for it there. */
        fun onDisplayed() {
            // With no foreground activity, the list is empty.
            val activities = listOfNotNull(ForegroundActivityManager.currentActivity()?.javaClass?.name)
            // The controllers close the ad through this lambda, which yields the ad object.
            val closable = { adObject }
            start(ClickThresholdController(eventBus, scope, AdSdk.NONE, adNetwork, adFormat, activities, closable))
            start(TimeLimitController(eventBus, scope, AdSdk.NONE, adNetwork, adFormat, activities, closable, revenue))
            eventBus.dispatch(AdEvent.ON_AD_DISPLAYED, adObject)
        }

        private fun start(controller: AdController) {
            // A null from create means the controller is not kept. Its end callback removes it
            // from the list.
            controller.create { controllers.remove(controller) }?.let {
                // Its events are registered on the bus before it is counted as running.
                it.eventsData.forEach(eventBus::register)
                controllers.add(it)
            }
        }

        private fun block(reason: AdBlockReason) {
            // The state is set before dispatch, so ON_AD_BLOCKED handlers and verify already see
            // BLOCKED.
            result.state = AdStateResult.BLOCKED
            eventBus.dispatch(AdEvent.ON_AD_BLOCKED, arrayOf(reason))
            EventReporter.report(
                AdIncidentInfo(null, adFormat, unitId, adNetwork, creativeId, setOf(reason.name), emptySet(), true, null, null)
                    .toIncidentRecord()
            )
        }

        fun release() {
            // Controllers stop first, then their coroutines are cancelled, then the bus
            // subscribers are dropped.
            controllers.forEach { it.stop() }
            scope.cancel()
            eventBus.clear()
        }
    }
}
