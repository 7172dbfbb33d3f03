/*
 * Forwards event JSON strings for sending, holding them back until the dispatcher is started.
 * Before onReady, onEvent stores each event in pendingQueue. onReady flips the started flag once
 * and replays the buffered events through onEvent. From then on, every event is checked against
 * the privacy settings. It is then either dropped, with eventProcessor's queue cleared, or handed
 * to a SendEventJob launched on the IO scope that eventProcessor shares.
 */
package io.adn.sdk.internal

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class EventDispatcher(
    remoteDataSource: AdnApiClient,
    eventBodyBuilder: SessionParamsBuilder,
    private val privacyDataSource: AdPreferences,
    internal val eventFactory: SdkRepositories,
    internal val diagnosticReporter: AdPlacementController,
    private val pendingQueue: EventJsonQueue,
) : EventSink {
    internal val payloadParser = SdkProviders.moduleFactory
    /**
     * SupervisorJob keeps one failing launched job from cancelling the scope or the other jobs in
     * it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val started = AtomicBoolean(false)
    internal val eventProcessor = EventQueue(
        scope = scope,
        sender = JsonObjectListMapper(
            repository = remoteDataSource,
            mapper = eventBodyBuilder,
        ),
    )

    override fun onEvent(eventJson: String) {
        if (!started.get()) {
            pendingQueue.addEvent(eventJson)
            return
        }
        val privacy = privacyDataSource.settings
        if (!privacy.consent || privacy.doNotSell) {
            // Without consent, or when sale is opted out, queued events are dropped
            synchronized(eventProcessor.eventsQueue) {
                eventProcessor.eventsQueue.clear()
            }
            return
        }
        // Each event runs in its own coroutine on Dispatchers.IO, so send order is not guaranteed.
        scope.launch { SendEventJob(this@EventDispatcher, eventJson).run() }
    }

    override fun onReady() {
        // compareAndSet lets only the first call replay the buffer, so later calls return without
        // replaying events twice.
        if (!started.compareAndSet(false, true)) return
        // Take the events buffered before start and empty the buffer
        val pending = synchronized(pendingQueue) {
            pendingQueue.events.toList().also { pendingQueue.events.clear() }
        }
        // started is already true here, so each replayed event goes through the privacy check
        // instead of back into the buffer.
        pending.forEach { onEvent(it) }
    }

}
