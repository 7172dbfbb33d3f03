package io.adn.sdk.internal

/**
 * One asset of a native ad's metadata as the bid gives it, found by its id: a title, a data value, an image or a
 * VAST video.
 */
sealed interface NativeAdAsset : Identifiable
