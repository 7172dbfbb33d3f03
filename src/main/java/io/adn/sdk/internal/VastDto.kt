package io.adn.sdk.internal

/**
 * Ads are untyped, and the error URL and version may both be absent.
 */
internal data class VastDto(
    val ads: List<VastAdDto>,
    val errorUrl: String?,
    val version: String?,
)
