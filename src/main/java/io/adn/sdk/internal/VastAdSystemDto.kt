/*
 * Plain data holder for an ad system's name and version; either may be null.
 */
package io.adn.sdk.internal

internal data class VastAdSystemDto(
    val name: String?,
    val version: String?
)
