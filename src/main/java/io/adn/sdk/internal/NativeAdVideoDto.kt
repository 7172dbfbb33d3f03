package io.adn.sdk.internal

import kotlinx.serialization.Serializable

/**
 * Serializable video asset holding a VAST tag; ext may be absent.
 */
@Serializable
internal data class NativeAdVideoDto(
   val vasttag: String,
   val ext: NativeAdAssetExtDto?,
)
