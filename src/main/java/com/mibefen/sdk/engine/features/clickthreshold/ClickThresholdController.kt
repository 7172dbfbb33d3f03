/*
 * Watches a full-screen ad's events and counts user clicks. Once the ad has been shown long enough
 * and the clicks reach a threshold, it launches performAction in a coroutine and calls finish when
 * that job completes. create returns null unless the format is full screen, expected activity
 * class names are given, and a cached threshold item exists. prepareAction builds a CountdownTimer
 * once and starts it with the threshold item and any recorded dialog. Display or dialog events
 * start the display clock, and close or block events release all resources.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import p.haeg.mediation.ActionDispatcher
import p.haeg.mediation.AdController
import p.haeg.mediation.AdEvent
import p.haeg.mediation.ActivityTimeoutCallbacks
import p.haeg.mediation.CountdownTimer
import p.haeg.mediation.ErrorType
import p.haeg.mediation.EventData
import p.haeg.mediation.EventDispatcher
import p.haeg.mediation.SdkManager

internal class ClickThresholdController(
    private var eventBus: EventDispatcher?,
    private val coroutineScope: CoroutineScope,
    private val mediation: AdSdk,
    private val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    private var getForegroundClosableObject: (() -> Any?)?
) : AdController() {

    /**
     * Set only by create from the cached threshold lookup; while it is null, onAdClicked and
     * checkThreshold never act.
     */
    private var thresholdItem: ClickThresholdData.ClickThresholdItem? = null
    /**
     * Weak, so this controller does not keep the dialog reachable; it is passed to the countdown
     * timer on start.
     */
    private var dialogRef: WeakReference<Dialog>? = null
    /**
     * Null until a display or dialog event arrives, so clicks before that are counted but can
     * never trigger the action.
     */
    private var displayStartTime: AtomicLong? = null
    private var thresholdProcessor: CountdownTimer<ClickThresholdData.ClickThresholdItem>? = null
    private var job: Job? = null
    /**
     * Callbacks handed to the CountdownTimer: each not-found case dispatches CT_ACTIVITY_NOT_FOUND
     * with diagnostic context, and a timeout finishes the controller.
     */
    private val errorReporter = object : ActivityTimeoutCallbacks {
        private fun buildInfo(additionalInfo: String): String {
            val foregroundActivity = ForegroundActivityManager.getForegroundActivity()
            return "$additionalInfo\n" +
                    "Foreground Activity: ${foregroundActivity?.javaClass?.name}\n" +
                    "Expected Activities[${this@ClickThresholdController.classNameList.joinToString(",")}]\n" +
                    "Mediation [${this@ClickThresholdController.mediation}]\n" +
                    "AdNetwork [${this@ClickThresholdController.adNetwork}]\n" +
                    "AdFormat [${this@ClickThresholdController.adFormat}]\n" +
                    "Number Of Clicks [${this@ClickThresholdController.clickCount.get()}]\n"
        }

        override fun onActivityNotFound() {
            ActionDispatcher.dispatch(
                ErrorType.CT_ACTIVITY_NOT_FOUND,
                buildInfo("Can not extract Ad Activity in ClickThreshold")
            )
        }

        override fun onActivityNotFound(mainInfo: String, extractedActivityClassName: String) {
            ActionDispatcher.dispatch(
                ErrorType.CT_ACTIVITY_NOT_FOUND,
                buildInfo("$mainInfo [$extractedActivityClassName]")
            )
        }

        override fun onActivityTimeout(activity: WeakReference<Activity>) {
            this@ClickThresholdController.finish()
        }
    }

    /**
     * Counts every click that arrives before finish, including clicks rejected by the display-time
     * check.
     */
    private var clickCount = AtomicInteger(0)

    override fun create(onDoneCallback: () -> Unit): AdController? =
        when {
            // Only full-screen formats with at least one expected activity class name qualify;
            // otherwise no controller is created.
            adFormat.isFullScreenFormat().not() || classNameList.isEmpty() -> null
            SdkManager.clickThreshold.isEligible(adFormat, adNetwork).not() -> null
            else -> {
                thresholdItem = SdkManager.clickThreshold.getCached(adFormat, adNetwork)
                // With no cached item for this format and network, no controller is created;
                // otherwise the base class creates it with the callback.
                if (thresholdItem == null) null else super.create(onDoneCallback)
            }
        }

    override fun prepareAction(data: Any?, onResult: ((Any?) -> Unit)?) = checkThreshold()

    override fun fillEventsData() {
        eventsData.add(EventData(AdEvent.ON_AD_CLICKED, ::onAdClicked))
        eventsData.add(EventData(AdEvent.ON_AD_BLOCKED, ::onAdBlocked))
        eventsData.add(EventData(AdEvent.ON_AD_CLOSED, ::onAdClosed))
        eventsData.add(EventData(AdEvent.ON_AD_DISPLAYED, ::onAdDisplayed))
        eventsData.add(EventData(AdEvent.ON_AD_DIALOG_DISPLAYED, ::onAdDisplayDialog))
    }

    private fun onAdDisplayDialog(dialog: Dialog?) {
        dialog?.let {
            dialogRef = WeakReference(dialog)
            displayStartTime = AtomicLong(System.currentTimeMillis())
        }
    }

    private fun onAdBlocked(param: (Array<AdBlockReason>?)) = stop()

    /**
     * Synchronized so that concurrent click events update the counter and the job one at a time.
     */
    @Synchronized
    private fun onAdClicked(param: Any?) {
        if (finished.get()) return
        // Incremented before the display-time check, so early clicks still count once the minimum
        // display time has passed.
        val clicks = clickCount.incrementAndGet()
        val ct = thresholdItem ?: return

        val dTime = displayStartTime ?: return
        val displayStartTime = dTime.get()
        val displayDuration = TimeUnit.MILLISECONDS.toSeconds(
            System.currentTimeMillis() - displayStartTime
        )

        // Remote setting minimums apply only when the format is not overridden
        val settings = SdkManager.clickThreshold.getSettingInfo(adFormat)
        val override = SdkManager.clickThreshold.isOverridden(adFormat)
        val ctStart = if (override) null else settings?.minDisplayTime
        // The effective minimum is the larger of the item's value and the remote value. For
        // example, an item value of 3 and a setting of 5 require 5 whole seconds. Seconds are
        // truncated, so 4999 ms counts as 4.
        if (displayDuration < ct.minDisplayTime.coerceAtLeast(ctStart ?: 0)) return

        val ctClicks = if (override) null else settings?.minClicks
        // Clicks follow the same larger-of rule: with an item value of 2 and a setting of 3, the
        // third click triggers.
        if (clicks >= ct.numberOfUserClicks.coerceAtLeast(ctClicks ?: 0)) {
            thresholdItem?.actualNumberOfClicks = clicks
            // The action runs asynchronously, and its completion, including cancellation, calls
            // finish.
            job = coroutineScope.launch {
                if (isActive) performAction()
            }.also { job -> job?.invokeOnCompletion { finish() } }
        }
    }

    private fun onAdClosed(param: Any?) = stop()

    private fun onAdDisplayed(param: Any?) {
        // Restarts the display clock; a later dialog event restarts it again.
        displayStartTime = AtomicLong(System.currentTimeMillis())
    }

    private fun checkThreshold() {
        // Built once and reused on later prepareAction calls until releaseResources clears it.
        if (thresholdProcessor == null) {
            thresholdProcessor = CountdownTimer(
                eventBus,
                coroutineScope,
                classNameList,
                AdEvent.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
                AdEvent.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                errorReporter,
                getForegroundClosableObject
            )
        }
        // Passing dialogRef lets the timer use a dialog if one was reported before this call.
        thresholdItem?.let { ti -> thresholdProcessor?.start(ti, dialogRef) }
    }

    override fun stop() {
        releaseResources()
    }

    override fun releaseResources() {
        // Cancelling the job also fires its completion handler, so finish can run there as well as
        // below.
        job?.cancel()
        job = null
        getForegroundClosableObject = null
        thresholdProcessor?.cancel()
        thresholdProcessor = null
        finish()
    }
}
