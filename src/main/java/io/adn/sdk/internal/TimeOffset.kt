/*
 * Pairs a tracking URL with a time offset in milliseconds.
 */
package io.adn.sdk.internal

data class TimeOffset(
    val url: String,
    val millis: Long,
) {
    override fun toString(): String {
        return "TimeOffsetTracker(url=$url, millis=$millis)"
    }
}
