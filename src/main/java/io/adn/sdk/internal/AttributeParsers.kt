/*
 * Converts string attribute values into typed settings, returning null for null or unrecognized
 * input instead of throwing.
 */
package io.adn.sdk.internal

import android.graphics.Color

public object AttributeParsers {
    public fun parseBoolean(value: String?): Boolean? = when (value) {
        "1" -> true
        "0" -> false
        else -> null
    }

    /**
     * Color.parseColor throws on malformed strings, and runCatching turns that into null.
     */
    public fun parseColor(value: String?): Int? = runCatching {
        value?.let(Color::parseColor)
    }.getOrNull()

    public fun parsePosition(value: String?): AdPosition? = when (value) {
        "0" -> AdPosition.TopLeft
        "1" -> AdPosition.TopRight
        "2" -> AdPosition.BottomLeft
        "3" -> AdPosition.BottomRight
        else -> null
    }

    /**
     * Maps codes to sizes, e.g. "1" gives 26.
     */
    public fun parseTextSize(value: String?): Int? = when (value) {
        "0" -> 22
        "1" -> 26
        "2" -> 29
        else -> null
    }
}
