/*
 * Pairs a tracking URL with a playback percentage offset.
 */
package io.adn.sdk.internal

data class PercentageOffsetTracker(val url: String, val percents: Int)
