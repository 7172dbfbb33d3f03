/*
 * Turns ad markup into loaded native-ad assets: a VAST URL becomes a video asset, an image URL
 * becomes an image asset, and a bid's adm becomes metadata. Video and image fetches go through the
 * injected loaders, and their Result failures are logged under one tag and then rethrown to the
 * caller.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Coordinates VAST parsing and the download of its creative assets. */
internal class CreativeLoader(
    private val jsonParser: ConfigStore,
    private val vastLoader: VastResolver,
    private val fileLoader: AdFileLoader,
    private val videoLoader: VideoLoader,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun loadVastCreative(
        id: Int,
        url: String,
        ar: String,
        impressions: MutableList<@JvmSuppressWildcards String>,
        clicks: MutableList<@JvmSuppressWildcards String>,
    ): VideoAsset {
        // Only the first linear creative is used. A model with none ends the load with
        // NoCreativesError before any download starts.
        val model = vastLoader.parseVastXml(url)
        val creative =
            model.creatives.filterIsInstance<LinearCreative>().firstOrNull()
                ?: throw AdException(ErrorCode.NoCreativesError)
        val type = DeliveryTypeParser.parse(creative.deliveryMode)
        val video =
            videoLoader.loadVideo(creative.mediaFileUrl, type, creative.videoMetadata)
                .onFailure { AdnLog.e("NativeAdLoader", it) }
                .getOrThrow()
        // The trackers are appended only after the video has loaded, so a failed load leaves both
        // caller lists unchanged. A repeated call with the same lists adds the URLs again.
        impressions.addAll(model.impressionTracking)
        clicks.addAll(creative.clickTracking)
        return VideoAsset(
            id = id,
            url = creative.mediaFileUrl,
            resource = video,
            aspectRatio = FloatParser.parseFloatOrZero(ar),
            tracking = TrackingMapper.toTrackingSpec(creative.tracking),
        )
    }

    /** The native ad's metadata that the bid's adm gives ([AdContentParser]). */
    fun loadCreatives(bid: BidResponse): NativeAdMetadata = AdContentParser(jsonParser, bid.adm, bid.extras).parse()

    suspend fun loadImage(
        id: Int,
        url: String,
        ar: String,
    ): ImageAsset {
        val resource = loadResource(url, AssetType.Image)
        return ImageAsset(
            id = id,
            url = url,
            resource = resource,
            aspectRatio = FloatParser.parseFloatOrZero(ar),
        )
    }

    /**
     * Used by loadImage. It unwraps the fileLoader Result, so the caller gets either the resource
     * or the original exception.
     */
    private suspend fun loadResource(
        url: String,
        type: AssetType,
    ) = fileLoader.fetchAsset(
        url = url,
        contentType = type,
    ).onFailure { AdnLog.e("NativeAdLoader", it) }
        .getOrThrow()
}
