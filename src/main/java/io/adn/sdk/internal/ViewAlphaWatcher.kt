/*
 * Holds a tracked view, its last reported visible-area ratio and a change callback, along with a
 * main-dispatcher scope for pending work. destroy cancels that work and the scope, and clears the
 * view and the callback.
 */
package io.adn.sdk.internal

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

internal class ViewAlphaWatcher : Destroyable {

    val delayMillis = 300L

    var trackedView: View? = null
    var lastAlpha: Float = 0f
    var onAlphaChanged: ((Float) -> Unit)? = null
    var pendingJob: Job? = null

    val scope = CoroutineScope(Dispatchers.Main)

    override fun destroy() {
        pendingJob?.cancel()
        pendingJob = null
        // Report a final value if it changed since the last notification
        trackedView?.visibleAreaRatio()?.takeIf { it != lastAlpha }?.let {
            // lastAlpha is updated before the callback runs, so it already holds the value being
            // reported.
            lastAlpha = it
            onAlphaChanged?.invoke(it)
        }
        trackedView = null
        onAlphaChanged = null
        scope.cancel()
    }
}
