/*
 * Holds a VAST video click URL with an optional id.
 */
package io.adn.sdk.internal

internal data class VastVideoClickDto(
    val id: String?,
    val url: String,
)
