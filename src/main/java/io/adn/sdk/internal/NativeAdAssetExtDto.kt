/*
 * Serializable native asset extension whose JSON key "aspectratio" maps to a nullable string.
 */
package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdAssetExtDto(
    @SerialName("aspectratio") val aspectRatio: String? = null
) {
    companion object {}
}
