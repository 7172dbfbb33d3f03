/*
 * VAST icon data: size, offset, duration, clicks, view-tracking URLs and a prioritized resource.
 */
package io.adn.sdk.internal

internal data class VastIconDto(
    val program: String?,
    val widthPx: Int?,
    val heightPx: Int?,
    val apiFramework: String?,
    val offset: ParamValue?,
    val durationMillis: Long?,
    val clicks: VastIconClicksDto?,
    val viewTrackingUrlList: List<String>,
    val resource: Prioritized,
)
