package io.adn.sdk.internal

/** How a scene laid over the previous one shows it: through a transparent or a blurred background. */
enum class OverlayMode { Transparent, Blurred }
