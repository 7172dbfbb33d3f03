/*
 * Enforces a publisher time limit on a displayed full-screen ad and records whether the ad met
 * that limit. The ad events mapped in fillEventsData start a coroutine timeout job, and a change
 * of foreground activity to an expected class restarts it. A stop of such an activity cancels the
 * job and emits into foregroundFlow, and an ad close emits into adClosedFlow. A collector
 * combining both flows writes the resulting state to AdUnitCache once timeoutListener has reported
 * the ad activity found. Waiting time is summed across restarts, and stop, block and close all end
 * in releaseResources.
 */
package p.haeg.mediation

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine

internal abstract class AdForceCloseController(
    private var eventBus: EventDispatcher?,
    val scope: CoroutineScope,
    val mediation: AdSdk,
    val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    private var foregroundClosableProvider: (() -> Any?)?
) : AdController() {

    /**
     * Read by coroutines and listener callbacks. Any value of zero or less stops startTimeoutJob
     * from launching, and releaseResources sets it to zero for that reason.
     */
    @Volatile
    var timeLimitSeconds: Long = 0L
    private var dialogRef: WeakReference<Dialog>? = null
    private var timeoutJob: Job? = null
    private var foregroundJob: Job? = null
    private var closedJob: Job? = null
    private var displayJob: Job? = null

    private var countdownTimer: CountdownTimer<Long>? = null

    private var sessionTimer: SessionTimer? = null

    var settingsStore: SettingsStore = Dependencies.instance.getSettingsStore()
        private set

    /**
     * Milliseconds already waited before earlier cancellations. waitForTimeLimit subtracts it, so
     * with a 10 s limit and a cancel after 4000 ms the next wait is 6000 ms.
     */
    private var elapsedMillis = AtomicLong(0L)
    /**
     * Set only when timeoutListener reports the ad activity found, and read as the gate for
     * recording any time-limit result.
     */
    private val activeFlag = AtomicBoolean(false)
    /**
     * With replay 0, a value emitted before the combine collector is running is not kept for it.
     */
    private val foregroundFlow = MutableSharedFlow<Boolean>(replay = 0)
    private val adClosedFlow = MutableSharedFlow<Boolean>(replay = 0)

    private val timeoutListener = object : ActivityTimeoutCallbacks {
        private fun buildInfo(additionalInfo: String): String {
            // Builds the diagnostic text sent with TL_ACTIVITY_NOT_FOUND, including the current
            // foreground activity class and the time figures.
            return "$additionalInfo" +
                "\nForeground Activity: ${ForegroundActivityManager.getForegroundActivity()?.javaClass?.name}" +
                "\nExpected Activities[${classNameList.joinToString(",")}]" +
                "\nMediation [$mediation]" +
                "\nAdNetwork [$adNetwork]" +
                "\nAdFormat [$adFormat]" +
                "\nPublisherTimeout [$timeLimitSeconds]" +
                "\nTotalDuration [$elapsedMillis]"
        }

        override fun onActivityNotFound() {
            ActionDispatcher.dispatch(
                ErrorType.TL_ACTIVITY_NOT_FOUND,
                buildInfo("Can not extract Ad Activity in time limit")
            )
        }

        override fun onActivityNotFound(
            mainInfo: String,
            extractedActivityClassName: String
        ) {
            ActionDispatcher.dispatch(
                ErrorType.TL_ACTIVITY_NOT_FOUND,
                buildInfo("$mainInfo [$extractedActivityClassName]")
            )
        }

        // Once the ad activity is known, later foreground changes no longer restart the timeout,
        // so both foreground listeners are dropped.
        override fun onActivityFound(activity: WeakReference<Activity>) {
            removeForegroundListeners()
            activeFlag.set(true)
        }
    }

    private suspend fun waitForTimeLimit() {
        val start = System.currentTimeMillis()
        try {
            // Once elapsed time reaches the limit the argument is zero or negative, and delay then
            // returns at once.
            delay(TimeUnit.SECONDS.toMillis(timeLimitSeconds) - elapsedMillis.get())
        } catch (exception: CancellationException) {
            // save tracking time
            val duration = System.currentTimeMillis() - start
            // Only a cancelled wait stores its duration, so a wait that runs to the end adds
            // nothing.
            elapsedMillis = AtomicLong(elapsedMillis.get() + duration)
            throw exception
        }
    }

    open fun startTimeLimit() {
        // The timer is built once and reused, while start runs on every call with the current
        // limit and dialog.
        if (countdownTimer == null) {
            countdownTimer = CountdownTimer(
                eventBus,
                scope,
                classNameList,
                AdEvent.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
                AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                timeoutListener,
                foregroundClosableProvider
            )
        }
        countdownTimer?.start(timeLimitSeconds, dialogRef)
    }

    open fun onAdDisplayActivity(activity: Activity?) {
    }

    open fun onAdDisplayDialog(dialog: Dialog?) {
        if (dialog != null) {
            // Held weakly so the dialog can be collected; a null dialog keeps any earlier
            // reference.
            dialogRef = WeakReference(dialog)
        }
        startTimeoutJob()
    }

    open fun onAdDisplay(displayObj: Any?) {
        displayJob?.cancel()
        // combine produces nothing until each flow has emitted at least once, so a result needs
        // both a foreground stop and a close.
        displayJob = scope.launch {
            // Records the time limit result once the ad activity was found
            combine(
                foregroundFlow,
                adClosedFlow
            ) { foreground, adClosed -> Pair(foreground, adClosed) }
                .collect { (foreground, adClosed) ->
                    if (!activeFlag.get()) return@collect
                    val state = if (foreground && adClosed) {
                        AdFormatState.SUCCESS_TIME_LIMIT
                    } else {
                        AdFormatState.FAILURE_TIME_LIMIT
                    }
                    AdUnitCache.thirdCache.put(adFormat, state)
                }
        }

        // These subscriptions stay until removeForegroundListeners runs, either on activity found
        // or on release.
        SdkManager.scope.subscribe(
            AdEvent.APP_ON_FOREGROUND_ACTIVITY_STOPPED,
            this::onForegroundActivityStopped
        )
        SdkManager.scope.subscribe(
            AdEvent.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
            this::onForegroundActivityChanged
        )
        startTimeoutJob()
    }

    private fun onForegroundActivityChanged(currentActivityRef: WeakReference<Activity>?) {
        // Only a switch to one of the expected ad activity classes restarts the timeout.
        if (currentActivityRef?.get()?.takeIf {
                ForegroundActivityManager.isExpectedActivity(it, classNameList)
            } != null) {
            startTimeoutJob()
        }
    }

    /**
     * The cause lets the completion handler tell a restart or stop (ForceCloseException) apart
     * from a real end.
     */
    private fun cancelTimeoutJob(cause: CancellationException? = null) {
        timeoutJob?.cancel(cause)
        timeoutJob = null
    }

    private fun onForegroundActivityStopped(weakRef: WeakReference<Activity>?) {
        weakRef?.get()?.takeIf {
            ForegroundActivityManager.isExpectedActivity(it, classNameList)
        } ?: return
        // Pausing with ForceCloseException keeps the controller alive. The emit runs in its own
        // job because emit suspends.
        cancelTimeoutJob(ForceCloseException())
        foregroundJob?.cancel()
        foregroundJob = scope.launch {
            foregroundFlow.emit(true)
        }
    }

    override fun create(onDoneCallback: () -> Unit): AdController? {
        // The controller exists only for trackable format and network pairs that have activity
        // classes to watch; otherwise callers get null.
        if (SdkManager.adEventTracker.isTrackable(adFormat, adNetwork) && classNameList.isNotEmpty()) {
            super.create(onDoneCallback)
            sessionTimer = SessionTimer(eventBus, adFormat, mediation, adNetwork)
            return this
        }
        return null
    }

    private fun startTimeoutJob() {
        if (timeLimitSeconds > 0L) {
            cancelTimeoutJob(ForceCloseException())
            // Any completion other than ForceCloseException calls finish, including a cancel with
            // no cause from releaseResources.
            timeoutJob = scope.launch {
                waitForTimeLimit()
                // Guards against a cancel that lands just as the delay returns.
                if (isActive) {
                    // While a session timer is running, the full limit is handed to it instead of
                    // acting directly.
                    if (sessionTimer?.isActive() == true) {
                        sessionTimer?.start(timeLimitSeconds)
                    } else {
                        performAction()
                    }
                }
            }.also { job ->
                // A restart of the timer must not finish the controller
                job.invokeOnCompletion { cause ->
                    if (cause !is ForceCloseException) finish()
                }
            }
        }
    }

    /**
     * Each ad event is routed to its handler, and these are the only entry points that start
     * timing.
     */
    override fun fillEventsData() {
        eventsData.apply {
            add(EventData(AdEvent.ON_AD_DISPLAYED, ::onAdDisplay))
            add(EventData(AdEvent.ON_AD_ACTIVITY_DISPLAYED, ::onAdDisplayActivity))
            add(EventData(AdEvent.ON_AD_DIALOG_DISPLAYED, ::onAdDisplayDialog))
            add(EventData(AdEvent.ON_AD_CLOSED, ::onAdClosed))
            add(EventData(AdEvent.ON_AD_BLOCKED, ::onAdBlocked))
        }
    }

    private fun removeChangedListener() =
        SdkManager.scope.unsubscribe(
            AdEvent.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
            this::onForegroundActivityChanged
        )

    private fun removeForegroundListeners() {
        removeStoppedListener()
        removeChangedListener()
    }

    private fun removeStoppedListener() = SdkManager.scope.unsubscribe(
        AdEvent.APP_ON_FOREGROUND_ACTIVITY_STOPPED,
        this::onForegroundActivityStopped
    )

    open fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    open fun onAdClosed(callback: Any?) {
        // Records the result here, since stop() below cancels the combine collector before it
        // can take the closed flag; foregroundJob is set once the ad activity left the foreground.
        if (activeFlag.get() && foregroundJob != null) {
            AdUnitCache.thirdCache.put(adFormat, AdFormatState.SUCCESS_TIME_LIMIT)
        }
        closedJob?.cancel()
        // Emitted in its own job because emit suspends; stop below cancels displayJob, so the
        // collector may never see it.
        closedJob = scope.launch {
            adClosedFlow.emit(true)
        }
        stop()
        finish()
    }

    override fun prepareAction(data: Any?, onResult: ((Any?) -> Unit)?) {
        startTimeLimit()
    }

    /**
     * Listeners go first and the limit is zeroed, so a late foreground event cannot launch a new
     * timeout job during teardown.
     */
    override fun releaseResources() {
        removeForegroundListeners()
        timeLimitSeconds = 0
        foregroundClosableProvider = null
        dialogRef?.clear()
        // With no cause, the job's completion handler also calls finish.
        cancelTimeoutJob()
        eventBus = null
        foregroundJob?.cancel()
        foregroundJob = null
        closedJob?.cancel()
        closedJob = null
        displayJob?.cancel()
        displayJob = null
        countdownTimer?.cancel()
        countdownTimer = null
        sessionTimer?.stop()
        sessionTimer = null
        finish()
    }

    /**
     * Stopping is a full teardown, so block and close both release every job and timer.
     */
    override fun stop() {
        releaseResources()
    }
}
