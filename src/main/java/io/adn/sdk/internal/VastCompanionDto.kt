/*
 * Carries a parsed VAST companion: size in pixels, type, click and parameter data, tracking events
 * and resources.
 */
package io.adn.sdk.internal

@Suppress("LongParameterList")
internal data class VastCompanionDto(
    val id: String?,
    val widthPx: Int?,
    val heightPx: Int?,
    val type: String?,
    val altText: String?,
    val apiFramework: String?,
    val clicks: VastCompanionClicksDto?,
    val adParameters: VastAdParametersDto?,
    val creativeViewTrackingList: List<TrackingEvent>,
    val resources: List<Prioritized>,
)
