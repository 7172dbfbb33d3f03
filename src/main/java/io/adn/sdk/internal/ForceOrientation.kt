package io.adn.sdk.internal

/** The orientation an MRAID creative forces (`setOrientationProperties`). */
enum class ForceOrientation { None, Portrait, Landscape }
