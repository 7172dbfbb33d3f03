/*
 * Carries four dp rectangles for the screen, root view, current ad and default ad, each defaulting
 * to RectValues().
 */
package io.adn.sdk.internal

data class MraidLayoutMetrics(
    val screenDpRect: RectValues = RectValues(),
    val rootViewDpRect: RectValues = RectValues(),
    val currentAdDpRect: RectValues = RectValues(),
    val defaultAdDpRect: RectValues = RectValues(),
)
