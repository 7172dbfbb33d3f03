package io.adn.sdk.internal

/** Parsed ad with its creatives, impression tracking and extension elements. */
internal class VastAdData(
    val creatives: ArrayList<VastCreativeData>,
    val impressionTracking: ArrayList<String>,
    errorTracking: ArrayList<String>,
    val extensions: ArrayList<VastExtensionData>,
)
