package io.adn.sdk.internal

/** Corner of the ad screen where an overlay control sits. */
enum class AdPosition { TopLeft, TopRight, BottomLeft, BottomRight }
