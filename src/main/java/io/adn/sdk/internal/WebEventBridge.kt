/*
 * Maps event names sent from page JavaScript to tracked events and publishes them, with a receive
 * timestamp, on a shared flow.
 */
package io.adn.sdk.internal

import android.webkit.JavascriptInterface
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class WebEventBridge {
    /**
     * Keeps the last 32 events for late subscribers. When the buffer is full it drops the oldest
     * event instead of suspending, so tryEmit always succeeds.
     */
    private val _sharedEvents =
        MutableSharedFlow<PlayableAnalyticsTrackedEvent>(
            replay = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val sharedEvents = _sharedEvents

    @JavascriptInterface
    fun track(rawEvent: String) {
        val trackingEvent = when (rawEvent) {
            "game_started" -> { PlaybackStartedEvent }
            "game_won" -> { BufferingStartedEvent }
            "game_lost" -> { BufferingEndedEvent }
            "cta_click" -> { ProgressEvent }
            else -> {
                // Names with this prefix pass through whole, so framework_x becomes a FrameworkId
                // holding framework_x. Other unknown names are ignored.
                if (rawEvent.startsWith("framework_")) {
                    FrameworkId(rawEvent)
                } else {
                    null
                }
            }
        }

        if (trackingEvent == null) return

        _sharedEvents.tryEmit(
            value = PlayableAnalyticsTrackedEvent(
                event = trackingEvent,
                receivedAtMs = System.currentTimeMillis()
            )
        )
    }
}
