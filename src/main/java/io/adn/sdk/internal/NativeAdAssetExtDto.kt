package io.adn.sdk.internal

import kotlinx.serialization.Serializable

/**
 * Fields default to null so a missing key still decodes.
 */
@Serializable
internal data class NativeAdAssetExtDto(
    val aspectratio: String? = null
) {
    /**
     * Empty companion gives a target for extension functions.
     */
    companion object {}
}
