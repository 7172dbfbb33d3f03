/*
 * Loads native ad metadata for a bid response on the loader's own dispatcher, and rejects any
 * result that has no assets.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.withContext

internal class CreativeFetcher(
    private val nativeAdLoader: CreativeLoader
) {
    suspend fun loadCreatives(bidResponse: BidResponse): NativeAdMetadata {
        val nativeAdMetadata = withContext(nativeAdLoader.dispatcher) {
            nativeAdLoader.loadCreatives(bidResponse)
        }
        // An empty asset list fails the load with NoCreativesError.
        if (nativeAdMetadata.assets.isEmpty()) {
            throw AdException(ErrorCode.NoCreativesError, null)
        }
        return nativeAdMetadata
    }
}
