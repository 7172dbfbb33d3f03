/*
 * Runs one native ad load: it requests a bid, loads its creatives, publishes ad info and a
 * renderer on adHolder, then starts asset loading and notifies the listener, or calls failLoad on
 * any error.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdRequest
import kotlinx.coroutines.launch

internal class NativeAdLoader(
    private val adHolder: NativeAdImpl,
    private val request: AdnAdRequest,
) {
    @JvmName("run")
    suspend fun run() {
        // Any throw from bidding or creative loading is caught here and sent to the failure path
        // below.
        val deferred = runCatching {
            val bid = adHolder.fetchBidUseCase.processBidRequest(request)
            EventBridge.onBidRequestFinished(adHolder.diagnosticReporter, adHolder.eventLog)
            adHolder.loadAdMetadataUseCase.loadCreatives(bid)
        }
        val throwable: Throwable? = deferred.exceptionOrNull()
        if (throwable == null) {
            val creatives = deferred.getOrThrow()
            val details = creatives.extra
            val adInfo = AdnAdInfo(
                campaignId = details.campaignId,
                creativeId = details.creativeId,
                price = details.price,
                id = details.id,
            )
            // adInfo and the renderer are set before the listener callback, so the listener can
            // read them.
            adHolder.adInfo = adInfo
            adHolder.renderingInfoState.value = MetadataNativeAdRenderer(creatives)
            // Asset loading runs on adHolder.scope without being awaited, so run returns before
            // the assets finish.
            adHolder.scope.launch {
                NativeAdAssetLoader(adHolder, creatives).load()
            }
            adHolder.listener?.onAdMetadataLoaded(adInfo)
            return
        }
        // The failure path also reports the bid request as finished before mapping the throwable
        // to an AdnException.
        EventBridge.onBidRequestFinished(adHolder.diagnosticReporter, adHolder.eventLog)
        // Message text for the failure log entry
        throwable.message ?: throwable.toString()
        adHolder.failLoad(ErrorMapper.toAdnException(throwable))
    }
}
