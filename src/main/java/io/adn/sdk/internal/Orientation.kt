package io.adn.sdk.internal

/** Screen orientation an ad asks for. */
enum class Orientation { Portrait, Landscape }
