/*
 * Builds one lifetime-value record per ad from mediation events and stores copies of it. create()
 * makes the record only when the LTV setting is on, and fillEventsData subscribes the handlers.
 * Each handler runs under the object lock, fills fields such as timestamps, clicks, identifiers or
 * revenue, then calls the base class's performAction. prepareAction writes the record through
 * updateRecordInDB, and every write runs on a dispatcher limited to one task at a time. Closing or
 * blocking also runs test and finish, and releaseResources sends a banner that never closed
 * through onAdClosed.
 */
package com.mibefen.sdk.engine.features.ltv

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import org.json.JSONObject
import p.haeg.mediation.AdController
import p.haeg.mediation.AdEvent
import p.haeg.mediation.AdNetworkRegistry
import p.haeg.mediation.AdTag
import p.haeg.mediation.Dependencies
import p.haeg.mediation.EventData
import p.haeg.mediation.EventDispatcher
import sdk.engine.mediation.FeatureData
import sdk.engine.mediation.GlobalParamsConfig
import sdk.engine.mediation.LtvStorage
import sdk.engine.mediation.RequestParams
import sdk.engine.mediation.RewardedLimit
import p.haeg.mediation.SdkScopes

/**
 * Passing NATIVE as adFormat skips the display and feature-data subscriptions made in
 * fillEventsData.
 */
class LtvAdFlow(private val adFormat: AdFormat? = null) : AdController() {

    /**
     * Stays null until create succeeds, and every handler leaves the record alone while it is
     * null.
     */
    private var ltvAd: LtvAd? = null
    private var nativeAdParamsEvent: EventData<RequestParams>? = null

    // All record writes run one at a time
    @OptIn(ExperimentalCoroutinesApi::class)
    private val ltvDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    @Synchronized
    private fun onAdClicked(ad: Any?) {
        // apply returns the record, so the early return happens only when there is no record and
        // no write is attempted.
        ltvAd?.apply { ad_clicks++ } ?: return

        performAction()
    }

    @Synchronized
    private fun onAdClosed(ad: Any?) {
        ltvAd?.apply { ad_close_ts = System.currentTimeMillis() }

        // The close path runs test(false) and then finish inside the action, even when no record
        // exists.
        performAction {
            test(false)
            finish()
        }
    }

    @Synchronized
    private fun onAdDisplayed(ad: Any?) {
        ltvAd?.apply { ad_display_ts = System.currentTimeMillis() }

        performAction()
    }

    @Synchronized
    private fun onFeatureDataPrepared(featureData: FeatureData?) {
        featureData?.let {
            // The feature data's own timestamp becomes the load time, replacing any earlier value.
            ltvAd?.ad_loaded_ts = it.timestampMs
            performAction()
        }
    }

    @Synchronized
    fun onAdLoaded(ad: Any?) {
        ltvAd?.run {
            val currentTs = System.currentTimeMillis()
            // Keeps a load time that is already set and earlier than now. With a stored value of
            // 1000 and a current time of 5000, nothing changes and nothing is written. With -1 or
            // a stored value of 9000, the time becomes 5000.
            if (ad_loaded_ts == -1L || ad_loaded_ts >= currentTs) {
                ad_loaded_ts = currentTs
                performAction()
            }
        }
    }

    @Synchronized
    fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        reasons ?: return
        ltvAd?.run {
            // Reason ids go into a set, so duplicate reasons collapse into one trigger.
            var triggerIds = mutableSetOf<Int>()
            triggerIds.addAll(reasons.map { it.id })

            if (padf != null && padf == AdFormat.REWARDED.id) {
                // Rewarded ads map these block reasons to their rewarded-specific triggers
                val replacements = mapOf(
                    AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id to RewardedLimit.REWARDED_TIME_LIMIT.value,
                    AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD.id to RewardedLimit.REWARDED_CLICKS_THRESHOLD_BLOCKING.value
                )

                // A trigger is swapped only if it was present. For example, {FORCE_CLOSE id, 7} on
                // a rewarded ad becomes {REWARDED_TIME_LIMIT value, 7}.
                replacements.forEach { (oldTrigger, newTrigger) ->
                    if (triggerIds.remove(oldTrigger)) {
                        triggerIds.add(newTrigger)
                    }
                }
            }

            blocked_triggers = triggerIds
            // Setting a close time on a block also keeps releaseResources from treating a blocked
            // banner as never closed.
            ad_close_ts = System.currentTimeMillis()
        }

        performAction {
            test(true)
            finish()
        }
    }

    override fun create(onDoneCallback: () -> Unit): AdController? {
        // When the setting is off, no record is made and the base create is never reached.
        if (!Dependencies.instance.settings().isLtvEnabled) return null
        val sessionUuid = GlobalParamsConfig.instance.sessionUuid.toString()
        ltvAd = LtvAd(sessionUuid)
        return super.create(onDoneCallback)
    }

    override fun fillEventsData() {
        // display and feature data events are not tracked for native ads
        if (adFormat != AdFormat.NATIVE) {
            eventsData.add(
                EventData(
                    AdEvent.ON_AD_DISPLAYED,
                    this::onAdDisplayed
                )
            )
            eventsData.add(
                EventData(
                    AdEvent.ON_FEATURE_DATA_PREPARED,
                    this::onFeatureDataPrepared
                )
            )
        }
        eventsData.add(
            EventData(
                AdEvent.ON_AD_LOADED,
                this::onAdLoaded
            )
        )
        eventsData.add(
            EventData(
                AdEvent.ON_AD_BLOCKED,
                this::onAdBlocked
            )
        )
        eventsData.add(
            EventData(
                AdEvent.ON_AD_CLOSED,
                this::onAdClosed
            )
        )
        eventsData.add(
            EventData(
                AdEvent.ON_PARAMS_READY,
                this::onParamsReady
            )
        )
        eventsData.add(
            EventData(
                AdEvent.ON_REVENUE_EXTRACTED,
                this::onRevenueExtracted
            )
        )
        eventsData.add(
            EventData(
                AdEvent.ON_AD_CLICKED,
                this::onAdClicked
            )
        )
    }

    /**
     * Returns the live record rather than the copy being written, so later edits by the caller do
     * not reach the queued write.
     */
    private fun updateRecordInDB(dbUpdateCallback: (() -> Unit)? = null): LtvAd? {
        val toStore = ltvAd ?: return null

        // Nothing is written until imp_id is known
        if (toStore.imp_id.isNullOrBlank()) {
            // An unwritten record is still returned. Callers passing a callback are called back
            // at once, since there is no write to wait for.
            dbUpdateCallback?.invoke()
            return toStore
        }

        // snapshot
        val toStoreSnapshot: LtvAd = toStore.copy(
            blocked_triggers = HashSet(toStore.blocked_triggers)
        )

        SdkScopes.instance.ioScope().launch(ltvDispatcher) {
            LtvStorage.instance.store(toStoreSnapshot)
        }.invokeOnCompletion {
            dbUpdateCallback?.invoke()
        }
        return toStore
    }

    @Synchronized
    override fun onAdFilterDataExtracted(data: AdTag?) {
        // A null tag or an ineligible tag skips the impression write, but super is called in every
        // case.
        if (data?.isLtvEligible == true) {
            // Only an impression with a known imp_id is recorded
            val toStore = ltvAd
            if (toStore != null && !toStore.imp_id.isNullOrBlank()) {
                SdkScopes.instance.ioScope().launch(ltvDispatcher) {
                    LtvStorage.instance.storeImpressionId(toStore.imp_id)
                }
            }
        }
        super.onAdFilterDataExtracted(data)
    }

    /**
     * Writes the current record and reports back once the write has completed.
     */
    override fun prepareAction(data: Any?, onResult: ((Any?) -> Unit)?) {
        // onResult always receives Unit, whatever data was passed, and only after the write
        // settles or is skipped.
        updateRecordInDB {
            onResult?.invoke(Unit)
        }
    }

    @Synchronized
    fun onParamsReady(params: RequestParams?) {
        params ?: return
        ltvAd?.run {
            // Setting imp_id here is what lets updateRecordInDB start writing to storage.
            imp_id = params.impressionUuid.toString()
            creative_id = params.creativeId
            padf = params.adFormat().id
            mediation = params.mediationSdk().id.toInt()
            mediation_ver = AdNetworkRegistry.getInstance().getAdapterVersion(params.mediationSdk())
            ad_network = params.adNetworkSdk().id.toInt()
            ad_network_ver = AdNetworkRegistry.getInstance().getAdapterVersion(params.adNetworkSdk())
            // Revenue changes only when params carry revenue data. A later onRevenueExtracted can
            // overwrite it and also set precision.
            params.revenueData?.let { revenueData ->
                revenue = revenueData.optDouble("revenue", 0.0)
            }
        }

        // for banner and native ads, ad_display_ts is set to ad_loaded_ts
        val isBanner = ltvAd?.padf == AdFormat.BANNER.id
        val isNative = ltvAd?.padf == AdFormat.NATIVE.id
        // Copies the load time as it stands at this moment. If the ad has not loaded yet, the
        // display time becomes -1, and it stays -1 when no record exists.
        if (isBanner || isNative) ltvAd?.ad_display_ts = ltvAd?.ad_loaded_ts ?: -1L

        performAction()
    }

    @Synchronized
    fun onRevenueExtracted(revenueData: JSONObject?) {
        ltvAd ?: return

        // A null revenue object leaves the record unchanged and skips the write.
        revenueData?.run {
            ltvAd?.revenue = optDouble("revenue", 0.0)
            ltvAd?.precision = optString("precision")
            performAction()
        }
    }

    fun registerParamsForNativeAds(eventBus: EventDispatcher) {
        if (!Dependencies.instance.settings().isLtvEnabled) return

        nativeAdParamsEvent = EventData(
            AdEvent.ON_PARAMS_READY,
            this::onParamsReady
        )
        // The cast narrows the nullable field that was just assigned so it can be registered.
        eventBus.register(nativeAdParamsEvent as EventData<RequestParams>)
    }

    fun unregisterParamsForNativeAds(eventBus: EventDispatcher) {
        if (!Dependencies.instance.settings().isLtvEnabled) return
        // Clearing the field makes a second unregister call do nothing.
        nativeAdParamsEvent?.let {
            eventBus.unregister(it)
            nativeAdParamsEvent = null
        }
    }

    override fun releaseResources() {
        // Only a banner whose close time is still -1 is routed through onAdClosed, which stamps
        // the close time, writes the record and runs test(false) before finish. Every other case
        // goes straight to finish.
        val requiresAdCloseHandling =
            ltvAd?.padf != null && ltvAd?.padf == AdFormat.BANNER.id && ltvAd?.ad_close_ts == -1L
        when {
            requiresAdCloseHandling -> onAdClosed(null)
            else -> finish()
        }
    }

    override fun stop() {
        // Stopping does exactly the same cleanup as releaseResources.
        releaseResources()
    }

    fun test(isBlocked: Boolean) {
    }

}
