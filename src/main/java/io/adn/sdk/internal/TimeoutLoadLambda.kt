package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

// A load that does not finish in time fails with an asset preload error.
internal class TimeoutLoadLambda(
    private val source: VideoCachePrefetcher,
) {
    /**
     * On timeout withTimeoutOrNull returns null, which the elvis turns into a failure; a result
     * from the load itself passes through unchanged.
     */
    suspend operator fun CoroutineScope.invoke(placementId: String, adRequest: VideoFileMetadata): InternalResult {
        return withTimeoutOrNull(TimeoutDefaults.defaultTimeout) {
            FetchAdLambda(source)
                .run { invoke(placementId, adRequest) }
        } ?: Result.failure(AdException(ErrorCode.AssetPreloadError))
    }
}
