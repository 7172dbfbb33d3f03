package io.adn.sdk.internal

/** Extension data from the VAST document. */
data class VastExtension(
    val name: String,
    val customEvents: List<String>,
)
