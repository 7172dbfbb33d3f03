/*
 * Embeds a FrameLayout in Compose and reports how much of its area is visible, using state shared
 * on a ViewAlphaWatcher: the tracked view, the poll job, the last ratio and the change callback. A
 * LaunchedEffect registers the wrapper through ViewVisibilityLaunch. The three callbacks given to
 * ObserveLifecycle start polling, cancel it, or detach. The poll loop and the detach step both
 * report a ratio only when it differs from the last one.
 */
package io.adn.sdk.internal

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Ignores the context and returns the remembered wrapper, so the AndroidView factory never builds
 * a second view.
 */
internal fun passThroughLayout(layout: FrameLayout, context: Context): FrameLayout = layout

internal fun startVisibilityJob(tracker: ViewAlphaWatcher) {
    // Polling needs a tracked view; an active job blocks a second loop when start is called again.
    if (tracker.trackedView == null) return
    if (tracker.pendingJob?.isActive == true) return

    tracker.pendingJob = tracker.scope.launch {
        while (true) {
            // The loop ends by itself once detachVisibility clears trackedView.
            val view = tracker.trackedView ?: break
            val ratio = ViewUtils.getVisibleAreaRatio(view)

            // Only changes are reported: readings of 0.5, 0.5 and 0.8 invoke the callback twice.
            if (ratio != tracker.lastAlpha) {
                tracker.lastAlpha = ratio
                tracker.onAlphaChanged?.invoke(ratio)
            }

            delay(ViewUtils.POLL_INTERVAL_MS)
        }
    }
}

/** Stops polling, reports a changed visibility ratio, clears the tracked view and runs [onDetached]. */
internal fun detachVisibility(
    tracker: ViewAlphaWatcher,
    onDetached: () -> Unit
) {
    // The job is cancelled before the final reading, so the loop cannot report after detaching.
    tracker.pendingJob?.cancel()
    tracker.pendingJob = null
    tracker.trackedView?.let { view ->
        val ratio = ViewUtils.getVisibleAreaRatio(view)
        if (ratio != tracker.lastAlpha) {
            tracker.lastAlpha = ratio
            tracker.onAlphaChanged?.invoke(ratio)
        }
    }
    tracker.trackedView = null
    tracker.onAlphaChanged = null
    onDetached()
}

internal fun cancelVisibilityJob(tracker: ViewAlphaWatcher) {
    tracker.pendingJob?.cancel()
    tracker.pendingJob = null
}

@Composable
internal fun AdTrackingView(
    uuid: String,
    modifier: Modifier,
    visibilityTracker: ViewAlphaWatcher,
    onViewAttached: (View) -> Unit,
    onVisiblePercentChanged: (Float) -> Unit,
    onViewDetached: () -> Unit
) {
    val context = LocalContext.current
    // A new wrapper is built only when uuid changes, and it is kept across recompositions.
    val wrapperLayout = remember(uuid) {
        FrameLayout(context)
    }

    AndroidView(
        factory = { ctx -> passThroughLayout(wrapperLayout, ctx) },
        modifier = modifier
    )

    // Register the wrapper view for visibility tracking
    LaunchedEffect(uuid) {
        ViewVisibilityLaunch(onViewAttached, wrapperLayout, visibilityTracker, onVisiblePercentChanged).run(this)
    }

    ObserveLifecycle(
        { startVisibilityJob(visibilityTracker) },
        { cancelVisibilityJob(visibilityTracker) },
        { detachVisibility(visibilityTracker, onViewDetached) }
    )
}
