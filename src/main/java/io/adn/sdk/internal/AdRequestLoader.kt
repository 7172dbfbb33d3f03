/*
 * Loads a bid's ad response and gets its creatives ready to show. loadAds first fetches the
 * response on the loader's IO dispatcher and checks it. It then loads the first creative and waits
 * for it. After that it starts the other creatives, and any promoted-app install work, in this
 * class's scope without waiting for them. Each creative load reports a start event, then either a
 * success event with cache status or a failure event, through the diagnostic reporter.
 */
package io.adn.sdk.internal

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AdRequestLoader(
    private val fullScreenAdLoader: VastSceneLoader,
    private val diagnosticReporter: AdPlacementController,
) {
    /**
     * Because of the SupervisorJob, one failed background load does not cancel the other loads
     * started here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    suspend fun loadPrimary(activity: Activity, ad: AdInstance) {
        // A failed primary load is rethrown here, so loadAds fails and starts no secondary loads.
        loadCreative(activity, ad).getOrThrow()
    }

    suspend fun loadAds(activity: Activity, bidResponse: BidResponse): AdInfo {
        val adResponse = fetchAdResponse(bidResponse)
        // first() cannot throw here, because fetchAdResponse already rejects an empty creative
        // list.
        val primaryAd = adResponse.creatives.first()
        loadPrimary(activity, primaryAd)
        // Creatives after the first load in the background. Their results are not checked, and
        // loadAds returns before they finish.
        adResponse.creatives.drop(1).forEach { instance ->
            scope.launch {
                loadCreative(activity = activity, ad = instance)
            }
        }
        bidResponse.promotedApp?.let { promotedApp ->
            scope.launch { PinkiePieConversion(this).loadPinkiePieInstall(promotedApp) }
        }
        return adResponse
    }

    private suspend fun fetchAdResponse(bidResponse: BidResponse): AdInfo {
        val ad = withContext(fullScreenAdLoader.ioDispatcher) {
            fullScreenAdLoader.loadAdInfo(bidResponse)
        }

        // The checks run in order, so an empty creative list is reported before missing impression
        // trackers.
        if (ad.creatives.isEmpty()) throw AdException(ErrorCode.NoCreativesError)
        if (ad.impressionTrackers.isEmpty()) throw AdException(ErrorCode.NoImpressionTrackersError)
        for (instance in ad.creatives) {
            val data = instance.data
            val clickThroughUrl = data.url
            // A creative fails this check when its url is null or blank, or when isNoneBlank(items)
            // is false.
            if (clickThroughUrl.isNullOrBlank() || !isNoneBlank(data.items)) {
                throw AdException(ErrorCode.NoClickTrackingError)
            }
        }

        // Passes the creative count; for example, a response with three creatives gives 3.
        diagnosticReporter.setSkipOffset(ad.creatives.size)

        return ad
    }

    internal suspend fun loadCreative(
        activity: Activity,
        ad: AdInstance
    ): Result<Base> {
        val eventBuilder = CachedValue(ad).also {
            EventBridge.reportStart(eventManager = diagnosticReporter, eventBuilder = it)
        }
        return fullScreenAdLoader.loadScene(activity, ad)
            .onSuccess { creative ->
                diagnosticReporter.requestAdWithCallback(eventBuilder) {
                    recordCacheStatus(eventBuilder, creative, it)
                }
            }
            .onFailure {
                diagnosticReporter.requestAd(
                    eventBuilder,
                    ErrorMapper.toAdnException(it)
                )
            }
    }

    private fun recordCacheStatus(
        eventBuilder: CachedValue,
        result: Base,
        reportSuccess: DiagnosticEventBuilder
    ) {
        // is_cached is null for any result type other than the three listed.
        eventBuilder.extras["is_cached"] = when (result) {
            is HtmlCreative -> result.resource.fromCache
            is HtmlAsset -> result.resource.fromCache
            is VideoResource -> result.resource.isReady()
            else -> null
        }
    }
}
