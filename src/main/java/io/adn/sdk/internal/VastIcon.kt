/*
 * Holds a parsed VAST icon: its resource, pixel size, click-through and tracking URLs, and
 * optional duration and offset.
 */
package io.adn.sdk.internal

internal data class VastIcon(
    internal val resource: Prioritized,
    internal val widthPx: Int,
    internal val heightPx: Int,
    internal val clickThroughUrl: String?,
    internal val clickTracking: List<String>,
    internal val viewTracking: List<String>,
    internal val durationMillis: Long?,
    internal val offset: ParamValue?
)
