/*
 * Waits delayMillis without blocking the thread, then invokes action once.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.delay

class DelayedAction(
    private val delayMillis: Long,
    private val action: () -> Unit,
) {
    @JvmName("run")
    suspend fun run() {
        delay(delayMillis)
        action()
    }
}
