/*
 * A timed message record; the public constructor stamps the current time, zero duration and type
 * "Log".
 */
package io.adn.sdk.internal

data class LogMessage private constructor(
    val requestStart: Long,
    val duration: Long,
    val message: String,
    val requestType: String,
) {
    constructor(message: String) : this(System.currentTimeMillis(), 0, message, "Log")
}
