/*
 * Serializable native ad link: a target URL plus optional click-tracker URLs.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdLinkDto(
    val url: String?,
    val clicktrackers: List<String>? = null
)
