/*
 * A value holder for a session's id, its count and its start date string.
 */
package io.adn.sdk.internal

internal data class SessionContext(
    val sessionId: String,
    val sessionCount: Int,
    val sessionStartDate: String,
)
