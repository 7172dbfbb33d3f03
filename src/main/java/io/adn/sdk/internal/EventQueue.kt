/*
 * Collects events and sends them in batches through sender, from a coroutine in the given scope.
 * enqueue adds the event to a synchronized list and sends a signal on an unlimited channel. Each
 * signal runs one flushEvents, which takes up to 6 of the oldest events. If sending throws, those
 * events go back to the front of the list.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.Collections

internal class EventQueue<FixturedAdData>(
    scope: CoroutineScope,
    private val sender: suspend (List<FixturedAdData>) -> Unit,
) {
    internal val eventsQueue = Collections.synchronizedList(mutableListOf<FixturedAdData>())
    internal val flushChannel = Channel<Unit>(Channel.UNLIMITED)

    init {
        scope.launch {
            // Flushes run one at a time, in signal order, until the scope is cancelled; a poll
            // that finds the list empty just returns.
            flushChannel.receiveAsFlow().collect { flushEvents() }
        }
    }

    suspend fun flushEvents() {
        runCatching {
            val eventsToSend = pollBatch()
            if (eventsToSend.isEmpty()) return
            // A failed batch goes back to the front of the queue.
            runCatching { sender(eventsToSend) }
                .onFailure {
                    synchronized(eventsQueue) {
                        // Putting the batch back at index 0 keeps it ahead of events added while
                        // it was being sent.
                        eventsQueue.addAll(0, eventsToSend)
                    }
                }
        }
    }

    // Removes up to 6 of the oldest events from the queue.
    fun pollBatch(): ArrayList<FixturedAdData> {
        return synchronized(eventsQueue) {
            // With 9 events queued, one flush takes 6 and the next takes 3.
            val count = minOf(eventsQueue.size, 6)
            val batch = ArrayList<FixturedAdData>(count)
            for (i in 0..<count) {
                batch += eventsQueue.removeAt(0)
            }
            batch
        }
    }

    fun enqueue(event: FixturedAdData) {
        runCatching {
            synchronized(eventsQueue) { eventsQueue.add(event) }
            // On an unlimited channel trySend does not suspend.
            flushChannel.trySend(Unit)
        }.onFailure { }
    }
}
