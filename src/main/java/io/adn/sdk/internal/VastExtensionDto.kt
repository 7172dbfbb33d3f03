/*
 * Pairs a VAST extension's type string with its custom events.
 */
package io.adn.sdk.internal

internal data class VastExtensionDto(
    val type: String,
    val customEvents: List<VastCustomEvent>,
)
