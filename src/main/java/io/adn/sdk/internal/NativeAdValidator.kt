package io.adn.sdk.internal

import kotlinx.coroutines.withContext

/**
 * Loads a native ad's assets from its metadata ([mapNativeAd]: images downloaded, a VAST video resolved and its media
 * loaded) and checks the loaded ad as a fullscreen ad is checked: it needs an impression tracker and a link to open.
 */
internal class NativeAdValidator(
    private val creativeLoader: CreativeLoader,
) {
    suspend fun loadValidatedAd(metadata: NativeAdMetadata): NativeAdEntity {
        // Mapping runs on the loader's dispatcher; the checks below run on the caller's.
        val ad = withContext(creativeLoader.dispatcher) { metadata.mapNativeAd(creativeLoader) }
        // Empty impression trackers or a null or blank link URL fail the load with an AdException.
        if (ad.impressionTrackers.isEmpty()) throw AdException(ErrorCode.NoImpressionTrackersError)
        if (ad.link.url.isNullOrBlank()) throw AdException(ErrorCode.NoClickTrackingError)
        return ad
    }
}
