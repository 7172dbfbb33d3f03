package io.adn.sdk.internal

/** CTA button configuration for the ad display. */
data class AdCtaConfig(
    val enabled: Boolean,
    val text: String,
    val textColor: Int,
    val position: AdPosition,
    val size: Int,
    val color: Int,
)
