package io.adn.sdk.internal

/** Place, size and colour of the privacy control. */
data class AdPrivacyConfig(
    val position: AdPosition,
    val size: Int,
    val color: Int,
)
