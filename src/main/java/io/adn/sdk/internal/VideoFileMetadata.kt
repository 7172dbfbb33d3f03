/*
 * Holds a video file's size, bitrate and first chunk size, each optional.
 */
package io.adn.sdk.internal

internal data class VideoFileMetadata(
    val fileSize: Long?,
    val bitrate: Int?,
    val firstChunkSize: Long?,
)
