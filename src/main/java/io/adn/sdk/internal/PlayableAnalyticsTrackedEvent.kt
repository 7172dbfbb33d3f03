/*
 * Pairs a dispatchable event with the millisecond time it was received.
 */
package io.adn.sdk.internal

internal data class PlayableAnalyticsTrackedEvent(
    val event: Dispatchable,
    val receivedAtMs: Long,
)
