/*
 * Holds the ten newest event JSON strings; adding one at capacity evicts the oldest first, under
 * the instance lock.
 */
package io.adn.sdk.internal

internal class EventJsonQueue {

    internal val events = ArrayDeque<String>()

    @Synchronized
    fun addEvent(eventJson: String) {
        if (events.size >= MAX_EVENTS) {
            events.removeFirst()
        }
        events.addLast(eventJson)
    }

    companion object {
        private const val MAX_EVENTS = 10
    }
}
