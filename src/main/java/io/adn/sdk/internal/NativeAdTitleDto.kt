/*
 * Serializable holder for a native ad's title text, read with kotlinx.serialization.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdTitleDto(
    val text: String,
)
