package io.adn.sdk.internal

/**
 * Links a VAST tag and its width-to-height aspect ratio to an Int id.
 */
internal data class VideoMetadata(
    override val id: Int,
    val vastTag: String,
    val aspectRatio: Float,
) : NativeAdAsset
