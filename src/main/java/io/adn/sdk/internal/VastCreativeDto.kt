package io.adn.sdk.internal

/**
 * Creative entry with nullable VAST attributes and one required child Stamp.
 */
public data class VastCreativeDto(
    val id: String?,
    val sequence: Int?,
    val adId: String?,
    val apiFramework: String?,
    val child: Stamp
)
