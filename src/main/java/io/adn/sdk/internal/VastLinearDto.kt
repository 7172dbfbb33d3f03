/*
 * Immutable holder for a parsed VAST linear creative; nullable fields are optional, and the list
 * fields may be empty.
 */
package io.adn.sdk.internal

internal data class VastLinearDto(
    val skipOffset: ParamValue?,
    val adParameters: VastAdParametersDto?,
    val durationMillis: Long?,
    val mediaFiles: List<VastMediaFileDto>,
    val trackingList: List<TrackingEvent>,
    val videoClicks: VastVideoClicksDto?,
    val icons: List<VastIconDto>
)
