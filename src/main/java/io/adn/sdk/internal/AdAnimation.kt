package io.adn.sdk.internal

/** Animation of the bubble overlay. */
enum class AdAnimation { None, Float, Pulse }
