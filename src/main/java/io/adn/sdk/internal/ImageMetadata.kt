/*
 * Native ad image asset holding its id, url and aspect ratio.
 */
package io.adn.sdk.internal

internal data class ImageMetadata(
    override val id: Int,
    val url: String,
    val aspectRatio: Float
) : NativeAdAsset
