package p.haeg.mediation

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Force-closes a full-screen ad. It finds what shows the ad: its dialog, else the foreground activity when it is
 * one of the ad's, else the closable object that the provider gives. Then it dispatches the before-close event
 * with the item and counts down; an ad that its feature didn't see close meanwhile (which cancels the timer) is
 * past its time: the exceeded event goes with the item, and the ad is closed on the main thread.
 */
class CountdownTimer<T>(
    private val eventBus: EventDispatcher?,
    private val scope: CoroutineScope,
    private val classNameList: List<String>,
    private val beforeCloseEvent: AdEvent,
    private val exceededEvent: AdEvent,
    private val callbacks: ActivityTimeoutCallbacks,
    private val closableProvider: (() -> Any?)?
) {
    private var job: Job? = null

    fun start(item: T, dialogRef: WeakReference<Dialog>?) {
        // Only one countdown runs at a time: a new start drops the previous one.
        cancel()
        job = scope.launch {
            // When nothing is found, no event is sent; findTarget already told the callbacks why.
            val target = findTarget(dialogRef) ?: return@launch
            eventBus?.dispatch(beforeCloseEvent, item)
            // A cancel during the delay stops the coroutine here, so neither the close nor the
            // exceeded event happens.
            delay(COUNTDOWN_MS)
            // Called before the close, so the callback still gets the live activity.
            if (target is Activity) callbacks.onActivityTimeout(WeakReference(target))
            // finish and dismiss must run on the main thread.
            withContext(Dispatchers.Main) {
                when (target) {
                    is Activity -> target.finish()
                    is Dialog -> target.dismiss()
                }
            }
            // Sent after the close has run.
            eventBus?.dispatch(exceededEvent, item)
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }

    private fun findTarget(dialogRef: WeakReference<Dialog>?): Any? {
        // A showing dialog comes first, before any check of the activities.
        dialogRef?.get()?.takeIf { it.isShowing }?.let { return it }
        val foreground = ForegroundActivityManager.getForegroundActivity()
        if (foreground != null && ForegroundActivityManager.isExpectedActivity(foreground, classNameList)) {
            callbacks.onActivityFound(WeakReference(foreground))
            return foreground
        }
        // A provider result that is neither an Activity nor a Dialog is ignored.
        closableProvider?.invoke()?.takeIf { it is Activity || it is Dialog }?.let { return it }
        if (foreground == null) {
            callbacks.onActivityNotFound()
        } else {
            callbacks.onActivityNotFound("The foreground activity doesn't show the ad", foreground.javaClass.name)
        }
        return null
    }

    companion object {
        /** How long the ad stays on screen after the before-close event. */
        const val COUNTDOWN_MS = 1_000L
    }
}
