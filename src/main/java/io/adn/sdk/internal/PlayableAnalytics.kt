/*
 * Pairs a Dispatchable event with its receivedAtMs time in milliseconds.
 */
package io.adn.sdk.internal

internal data class PlayableAnalytics(
    val event: Dispatchable,
    val receivedAtMs: Long,
) : Sentinel
