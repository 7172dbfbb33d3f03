/*
 * Turns parsed native metadata into a NativeAdEntity, loading or wrapping each asset block in
 * order. The tracker lists are copied into mutable lists first and handed to the VAST loader, so
 * any trackers it appends end up in the entity.
 */
package io.adn.sdk.internal

internal suspend fun NativeAdMetadata.mapNativeAd(loader: CreativeLoader): NativeAdEntity {
    val impressionTrackers = impressionTrackers.toMutableList()
    val clickTrackers = link.clickTrackers.toMutableList()
    val allAssets = this.assets.map { block ->
        when (block) {
            is ImageMetadata -> loader.loadImage(
                id = block.id,
                url = block.url,
                ar = block.aspectRatio.toString()
            )
            is VideoMetadata -> loader.loadVastCreative(
                id = block.id,
                url = block.vastTag,
                ar = block.aspectRatio.toString(),
                impressions = impressionTrackers,
                clicks = clickTrackers,
            )
            is TitleMetadata -> Title(id = block.id, text = block.text)
            is DataMetadata -> IdValuePair(block.id, block.value)
        }
    }
    // This shadows the receiver's link: the arguments still read the metadata's link, while
    // clickTrackers is the shared mutable copy.
    val link = Native(
        url = link.url,
        clickTrackers = clickTrackers,
        shouldOpenInAppBrowser = link.shouldOpenInAppBrowser,
        postClickTrackers = link.postClickTrackers,
    )

    return NativeAdEntity(
        assets = allAssets,
        link = link,
        impressionTrackers = impressionTrackers,
        extra = this.extra,
        adMeasurementVerificationResources = this.adMeasurementVerificationResources
    )
}
