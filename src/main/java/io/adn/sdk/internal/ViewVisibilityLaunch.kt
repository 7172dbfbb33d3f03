/*
 * Runs the layout callback, then starts polling of the layout's alpha in the tracker's own scope.
 * It starts a new poll only when none is active.
 */
package io.adn.sdk.internal

import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ViewVisibilityLaunch(private val layoutCallback: (FrameLayout) -> Unit, private val layout: FrameLayout, private val tracker: ViewAlphaWatcher, private val visibilityCallback: (Float) -> Unit) {
    fun run(scope: CoroutineScope) {
        layoutCallback(layout)
        // A null or finished job lets a new poll start; a running one is kept, along with its
        // existing view and callback, so repeated calls never stack pollers.
        if (tracker.pendingJob?.isActive != true) {
            tracker.trackedView = layout
            tracker.onAlphaChanged = visibilityCallback
            // Polling runs in the tracker's own scope, not the caller's.
            tracker.pendingJob = tracker.scope.launch {
                ViewFloatPollingLoop(tracker).run(this)
            }
        }
    }
}
