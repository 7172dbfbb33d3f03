/*
 * Makes a Compose state visible once a delay given in seconds has passed.
 */
package io.adn.sdk.internal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedVisibilitySetter(
    private val delaySeconds: Double,
    private val visible: MutableState<Boolean>
) {
    suspend fun run() {
        // For example, 1.5 seconds becomes 1500 ms. Any fraction of a millisecond is truncated.
        val delayMillis = (delaySeconds * 1000).toLong()
        delay(delayMillis)
        visible.value = true
    }
}
