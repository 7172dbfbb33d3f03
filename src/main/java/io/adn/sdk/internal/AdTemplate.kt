package io.adn.sdk.internal

/** Shape of the bubble overlay. */
enum class AdTemplate { Card, Pill }
