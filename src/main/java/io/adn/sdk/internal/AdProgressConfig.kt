package io.adn.sdk.internal

/** Whether the progress bar shows, where, and its colour. */
data class AdProgressConfig(
    val enabled: Boolean,
    val position: AdPosition,
    val color: Int,
)
