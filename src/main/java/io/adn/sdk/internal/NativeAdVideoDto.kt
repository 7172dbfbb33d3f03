/*
 * Serializable native-ad video asset: a VAST tag read from the vasttag key, plus optional ext
 * data.
 */
package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdVideoDto(
   @SerialName("vasttag") val vastTag: String,
   val ext: NativeAdAssetExtDto?,
)
