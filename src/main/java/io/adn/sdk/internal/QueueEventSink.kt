/*
 * Forwards each event JSON string to an EventJsonQueue and ignores readiness signals.
 */
package io.adn.sdk.internal

internal class QueueEventSink(
    private val queue: EventJsonQueue,
) : EventSink {
    override fun onEvent(eventJson: String) {
        queue.addEvent(eventJson)
    }

    override fun onReady() {}
}
