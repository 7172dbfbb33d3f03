/*
 * Polls the tracked view's visible area ratio while the scope is active. It notifies the owner
 * only when the ratio changes.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ViewFloatPollingLoop(
    private val owner: ViewAlphaWatcher,
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            val currentAlpha = owner.trackedView?.getVisibleAreaRatio()
            // A null ratio, such as when no view is tracked, leaves lastAlpha unchanged. The value
            // is stored before the callback runs.
            if (currentAlpha != null && currentAlpha != owner.lastAlpha) {
                owner.lastAlpha = currentAlpha
                owner.onAlphaChanged?.invoke(currentAlpha)
            }
            // The delay is cancellable, so cancelling the scope can also end the loop here.
            delay(owner.delayMillis)
        }
    }
}
