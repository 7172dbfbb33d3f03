/*
 * Suspending function object that turns each playable analytics event, with its receive time, into
 * a PlayableAnalytics record and tracks it.
 */
package io.adn.sdk.internal

internal class RenderEventHandler(private val handler: ActivityHandler) : suspend (PlayableAnalyticsTrackedEvent) -> Unit {
    override suspend fun invoke(event: PlayableAnalyticsTrackedEvent) {
        handler.track(
            PlayableAnalytics(
                event.event, event.receivedAtMs
            )
        )
    }
}
