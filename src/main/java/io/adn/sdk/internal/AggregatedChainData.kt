package io.adn.sdk.internal

/** What the wrappers of a chain add to the inline ad: their linear tracking, clicks, icons and companions. */
internal data class AggregatedChainData(
    val trackingEvents: List<TrackingEvent>,
    val trackingData: VastVideoClicksDto,
    val wrapperIcons: List<List<VastIconDto>>,
    val wrapperCompanions: List<List<VastCompanionDto>>,
)
