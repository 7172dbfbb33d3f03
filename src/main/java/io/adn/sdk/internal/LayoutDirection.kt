package io.adn.sdk.internal

/** The side a CTA button slides in from: the left edge, or the right one. */
internal enum class LayoutDirection { LeftToRight, RightToLeft }
