package io.adn.sdk.internal

/**
 * Returns a human-readable scene type string for diagnostic events.
 * Values: "html" | "image" | "video" | "endcard"
 */
internal fun AdInstance.sceneType(): String = when (this) {
    is VideoScene -> "video"
    is Image -> "image"
    is HtmlScene -> if (isEndCard) "endcard" else "html"
    else -> "unknown"
}
