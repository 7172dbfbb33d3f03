/*
 * Suspending lambda object that emits one Tickable event into the controller's emitEventsOut flow
 * when invoked.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope

internal class SendEventLambda(
    private val owner: AdSceneController,
    private val event: Tickable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.emitEventsOut.emit(event)
    }
}
