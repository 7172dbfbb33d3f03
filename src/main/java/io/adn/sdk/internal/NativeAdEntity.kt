/*
 * Holds one native ad's assets, link, trackers, extra data and verification resources, and picks
 * out typed assets by numeric id once, at construction.
 */
package io.adn.sdk.internal

internal data class NativeAdEntity(
    val assets: List<Identifiable>,
    val link: Native,
    val impressionTrackers: List<String>,
    val extra: BidExtra,
    val adMeasurementVerificationResources: ArrayList<AdMeasurementVerificationResource>,
) {
    /**
     * A video asset with id 5 wins; otherwise an image with id 4; null if neither exists.
     */
    val mediaAsset: MediaAsset? =
        assets.filterIsInstance<VideoAsset>().find { it.id == 5 }
            ?: assets.filterIsInstance<ImageAsset>().find { it.id == 4 }
    val titleAsset: Title? = assets.filterIsInstance<Title>().find { it.id == 1 }
    /**
     * The icon is also an ImageAsset, told apart from the image media asset only by id 2 versus 4.
     */
    val iconAsset: ImageAsset? = assets.filterIsInstance<ImageAsset>().find { it.id == 2 }
    val dataAsset: IdValuePair? = assets.filterIsInstance<IdValuePair>().find { it.id == 3 }
    val ctaAsset: IdValuePair? = assets.filterIsInstance<IdValuePair>().find { it.id == 6 }
    /**
     * Several roles share IdValuePair and differ only by id; find keeps the first match, so later
     * duplicates are ignored.
     */
    val displayUrlAsset: IdValuePair? = assets.filterIsInstance<IdValuePair>()
        .find { it.id == 9 }

    val ratingAsset: IdValuePair? = assets.filterIsInstance<IdValuePair>().find { it.id == 7 }
}
