/*
 * Describes one VAST media file. Only the URL and type are required, and every other attribute
 * stays null when absent.
 */
package io.adn.sdk.internal

internal data class VastMediaFileDto(
    val mediaFileUrl: String,
    val id: String?,
    val deliveryMode: String?,
    val type: String,
    val widthPx: Int?,
    val heightPx: Int?,
    val codec: String?,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val isScalable: Boolean?,
    val apiFramework: String?,
    val fileSize: Long?,
    val firstChunkSize: Long?,
)
