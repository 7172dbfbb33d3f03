package io.adn.sdk.internal

class RenderEventHandler(private val handler: ActivityHandler) {
    /**
     * Forwards the event name and receive time unchanged to the controller.
     */
    suspend operator fun invoke(event: PlayableAnalyticsTrackedEvent) {
        handler.track(
            PlayableAnalytics(
                event.event, event.receivedAtMs
            )
        )
    }
}
