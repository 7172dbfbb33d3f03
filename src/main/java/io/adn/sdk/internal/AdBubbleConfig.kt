package io.adn.sdk.internal

/**
 * Determines how the Ad Bubble is shown: colors, template, animation and text.
 */
data class AdBubbleConfig(
    val color: Int,
    val textColor: Int,
    val ctaColor: Int,
    val ctaTextColor: Int,
    val enabled: Boolean,
    val template: AdTemplate,
    val animation: AdAnimation,
    val text: String
)
