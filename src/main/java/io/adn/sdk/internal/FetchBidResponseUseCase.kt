/*
 * Turns an ad request into a parsed BidResponse. A request that already carries a bid payload is
 * parsed directly. A fetch request first reads privacy state, downloads the payload on the
 * repository's IO dispatcher, then is parsed the same way. In both branches the response is passed
 * to diagnosticReporter.setListener before being returned.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest

import kotlinx.coroutines.withContext

internal class FetchBidResponseUseCase(
    private val syncPrivacyInfoUseCase: Repository,
    private val bidFetcherRepository: AdRepository,
    private val diagnosticReporter: AdPlacementController
) {

    suspend fun processBidRequest(adRequest: AdnAdRequest): BidResponse {
        return when (adRequest) {
            is AdnAdRequest.AdBidRequest -> {
                val bidResponse = parseBidResponse(
                    placement = adRequest.placement,
                    response = adRequest.bidPayload
                )
                diagnosticReporter.setListener(bidResponse)
                bidResponse
            }
            is AdnAdRequest.AdBidFetchRequest -> {
                val bidPayload = fetchBidResponse(adRequest)
                val bidResponse = parseBidResponse(
                    placement = adRequest.placement,
                    response = bidPayload
                )
                diagnosticReporter.setListener(bidResponse)
                bidResponse
            }
        }
    }

    /**
     * Parsing runs on the repository's IO dispatcher, and a null response is handed to
     * AdResponseParser unchanged.
     */
    private suspend fun parseBidResponse(
        placement: AdnAdPlacement,
        response: String?
    ): BidResponse {
        return withContext(bidFetcherRepository.ioDispatcher) {
            AdResponseParser(
                parser = bidFetcherRepository,
                json = response,
                placement = placement
            ).parse()
        }
    }

    private suspend fun fetchBidResponse(adRequest: AdnAdRequest.AdBidFetchRequest): String {
        syncPrivacyInfoUseCase.readPrivacy()
        // The fetch is wrapped in runCatchingReporting with a BidFetchErrorType and
        // diagnosticReporter. getOrThrow then rethrows any failure held in the Result, so the
        // failure still reaches processBidRequest's caller.
        return runCatchingReporting(BidFetchErrorType(), diagnosticReporter) {
            withContext(bidFetcherRepository.ioDispatcher) {
                bidFetcherRepository.getNetworkResponse(adRequest)
            }
        }.getOrThrow()
    }
}
