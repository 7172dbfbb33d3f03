/*
 * Suspends for one second and then sets the shared Compose boolean state to true.
 */
package io.adn.sdk.internal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class DelayedStateSetter(
    private val state: MutableState<Boolean>
) {
    suspend fun run() {
        delay(1_000)
        state.value = true
    }
}
