/*
 * An image asset: its URL and extension data that may be null.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdImageDto(val url: String, val ext: NativeAdAssetExtDto?)
