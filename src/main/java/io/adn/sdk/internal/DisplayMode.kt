package io.adn.sdk.internal

/** How the end card is laid over the previous scene. */
enum class DisplayMode { Overlay, Push, BlurOverlay }
