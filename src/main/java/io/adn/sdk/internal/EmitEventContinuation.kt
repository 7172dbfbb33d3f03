/*
 * Calling the object emits its stored event through eventHub.events, suspending while emit does.
 */
package io.adn.sdk.internal

internal class EmitEventContinuation(
    private val eventHub: ActivityHandler,
    private val event: Sentinel,
) {
    suspend operator fun invoke() = eventHub.events.emit(event)
}
