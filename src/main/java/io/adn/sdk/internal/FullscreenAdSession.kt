/*
 * Runs one fullscreen ad through an atomic state: load moves None to Loading, which then becomes
 * LoadSuccess, Showing or LoadFailure, and destroy sets Destroyed from any state. load starts a
 * timeout coroutine and a loading job. The timeout and failLoad act only while the state is still
 * Loading, so a timeout that fires after the state has moved on does nothing. show collects the
 * scene's events and launches the ad activity. failLoad ends in destroy, so a failed session
 * cannot be used again.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.util.Log
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.timeoutMs
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FullscreenAdSession(
    internal val activity: Activity,
    internal val placement: AdnAdPlacement,
    internal val fetchBidUseCase: FetchBidResponseUseCase,
    internal val loadAdUseCase: AdRequestLoader,
    internal val diagnosticReporter: AdPlacementController,
) : AdnFullscreenAd {

    /**
     * Main-thread scope for the loading job and for show's event collection and activity launch.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    internal var listener: AdnFullscreenAdListener? = null
    internal var scene: AdSceneController? = null

    /**
     * Guarded by compareAndSet in load, failLoad and show, so each acts at most once per state;
     * destroy overwrites it directly.
     */
    internal val state = AtomicReference<AdLoadState>(AdLoadState.None)

    internal var adInfo: AdnAdInfo? = null

    /**
     * Holds the pending timeout coroutine so that failLoad can cancel it once the load has failed.
     */
    internal val timeoutJobHolder = JobHolder()

    override fun setListener(listener: AdnFullscreenAdListener?) {
        this.listener = listener
    }

    private fun onLoadTimeout() {
        failLoad(AdException(ErrorCode.LoadTimeout, null))
    }

    override val uuid = UUID.randomUUID().toString()

    internal val eventLog = EventLog()

    override val isReady: Boolean
        get() = state.get() == AdLoadState.LoadSuccess

    override fun load(request: AdnAdRequest) {
        // A second load, or one after failure or destroy, does nothing because the state is no
        // longer None.
        if (state.compareAndSet(AdLoadState.None, AdLoadState.Loading)) {
            val message = "Loading ${placement.value} ad..."
            if (AdnLog.verbose) {
                Log.v("[AdnSdk]", message)
            }
            LogMessage(message)

            val timeout = request.timeoutMs
            // Fails the load if it has not finished within the request's timeout
            timeoutJobHolder.job?.cancel()
            timeoutJobHolder.job = CoroutineScope(Dispatchers.Default).launch {
                delay(timeout)
                // Switches back to Main before failing; if the state has already left Loading,
                // failLoad's compareAndSet fails and nothing is reported.
                withContext(Dispatchers.Main) { onLoadTimeout() }
            }

            EventBridge.reportStart(diagnosticReporter, eventLog)
            // The bid, its scenes and their view models ([FullscreenAdLoadingJob]); a result that
            // arrives after a timeout or destroy is dropped and never reported.
            scope.launch {
                FullscreenAdLoadingJob(this@FullscreenAdSession, request).run(this)
            }
        }
    }

    internal fun failLoad(error: AdException) {
        // Only a Loading session can fail, so a late timeout or a second failure is a no-op.
        if (state.compareAndSet(AdLoadState.Loading, AdLoadState.LoadFailure)) {
            timeoutJobHolder.job?.cancel()
            timeoutJobHolder.job = null

            listener?.onAdLoadFailed(error.toAdError())
            diagnosticReporter.requestAd(eventLog, error)

            val message = "Failed to load ${placement.value} ad: ${error.error.code}"
            if (AdnLog.verbose) {
                Log.v("[AdnSdk]", message)
            }
            LogMessage(message)
            // Leaves the state Destroyed, so the session cannot be loaded or shown again.
            destroy()
        }
    }

    override fun show() {
        // Only a loaded ad can be shown, and only once, because the state moves on to Showing.
        if (state.compareAndSet(AdLoadState.LoadSuccess, AdLoadState.Showing)) {
            listener?.onAdShown(adInfo)

            // Impression, click, reward and close events go to whatever listener is set when each
            // event arrives, not the one set when show was called ([FullscreenEventCollector]).
            scene?.let { controller ->
                scope.launch { controller.emitEventsOut.collect(FullscreenEventCollector(this@FullscreenAdSession)) }
                scope.launch { ActivityLaunchLambda(FullscreenOrientationLauncher(activity, controller), activity)(this) }
            }
        }
    }

    override fun destroy() {
        val currentState = state.get()
        // Repeated calls skip the teardown once the state is Destroyed.
        if (currentState != AdLoadState.Destroyed) {
            state.set(AdLoadState.Destroyed)

            scene?.destroy()

            scene = null

            adInfo = null
        }
    }
}
