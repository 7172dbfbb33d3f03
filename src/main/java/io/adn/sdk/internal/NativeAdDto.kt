package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Native ad data transfer object.
 * @property `native` - Core native ad data
 */
@Serializable
internal data class NativeAdDto(
    @SerialName("native")
    val nativeAd: NativeAdContentDto,
)
