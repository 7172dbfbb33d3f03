package io.adn.sdk.internal

/** VAST `<VideoClicks>`: the click-through and the click-tracking and custom-click URLs. */
internal data class VastVideoClicksDto(
    val clickThrough: VastVideoClickDto?,
    val clickTracking: List<VastVideoClickDto>,
    val customClick: List<VastVideoClickDto>,
)
