package io.adn.sdk.internal

/** A rectangle in dp. */
internal typealias ViewRect = RectValues

/** The web view's size and position in dp, as MRAID reports them ([MraidLayoutMetrics]). */
internal typealias WebViewMetrics = MraidLayoutMetrics
