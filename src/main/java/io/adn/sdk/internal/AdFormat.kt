package io.adn.sdk.internal

/** The ad format, as MRAID names its placement type. */
internal enum class AdFormat(val value: String) { Interstitial("interstitial"), Inline("inline") }
