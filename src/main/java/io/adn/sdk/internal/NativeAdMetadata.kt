/*
 * Holds a native ad's assets, link, impression trackers, bid extra data and measurement
 * verification resources.
 */
package io.adn.sdk.internal

internal data class NativeAdMetadata(
    val assets: ArrayList<NativeAdAsset>,
    val link: Native,
    val impressionTrackers: List<String>,
    val extra: BidExtra,
    val adMeasurementVerificationResources: ArrayList<AdMeasurementVerificationResource>
)
