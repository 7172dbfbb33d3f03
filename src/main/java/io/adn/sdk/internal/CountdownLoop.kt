/*
 * Counts the holder's remaining time down by one tick interval after each delay, and stops once it
 * reaches zero.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.delay

internal suspend fun countdownLoop(holder: MainScopeStateHolder) {
    if (holder.remainingTime.value <= 0L) return
    delay(holder.tickInterval)
    while (true) {
        if (holder.remainingTime.value > 0L) {
            // Clamps at zero, so 300 left with a tick of 1000 becomes 0, not -700.
            holder.remainingTime.value = (holder.remainingTime.value - holder.tickInterval).coerceAtLeast(0L)
        }
        if (holder.remainingTime.value <= 0L) break
        delay(holder.tickInterval)
    }
}
