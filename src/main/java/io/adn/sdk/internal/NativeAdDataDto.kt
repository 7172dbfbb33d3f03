/*
 * Serializable holder for a native ad's data as one string.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
data class NativeAdDataDto(val value: String)
