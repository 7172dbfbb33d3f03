/*
 * Holds a decoded native ad payload: its assets, click link, impression trackers, and optional
 * event trackers and extension.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdContentDto(
    val assets: List<NativeAdAssetDto>,
    val link: NativeAdLinkDto,
    val imptrackers: List<String>,
    val eventtrackers: List<EventTrackerDto>?,
    val ext: NativeAdExtDto?
)
