package io.adn.sdk.internal

/** Where a fullscreen ad is in its life ([FullscreenAdSession]). */
internal enum class AdLoadState { None, Loading, LoadSuccess, LoadFailure, Showing, Destroyed }
