package io.adn.sdk.internal

/**
 * VAST `<IconClicks>` data: the click-through URL and the list of click-tracking URLs.
 */
internal data class VastIconClicksDto(
    val clickThroughUrl: String,
    val clickTrackingUrlList: List<String>,
)
