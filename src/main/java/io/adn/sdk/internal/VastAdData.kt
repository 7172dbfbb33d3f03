package io.adn.sdk.internal

/** Parsed ad with its creatives, impression tracking and extension elements. */
internal class VastAdData(
    val creatives: List<VastCreative>,
    val impressionTracking: List<String>,
    errorTracking: List<String>,
    val extensions: List<VastExtension>,
)
