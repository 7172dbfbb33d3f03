package io.adn.sdk.internal

/** A creative that the VAST resolver keeps: a [LinearCreative] (video) or a [CompanionCreative]. */
sealed interface VastCreative
