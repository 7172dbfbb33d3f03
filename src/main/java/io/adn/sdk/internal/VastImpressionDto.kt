package io.adn.sdk.internal

/** A VAST `<Impression>` tracker. */
internal data class VastImpressionDto(
    val id: String?,
    val url: String,
)
