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

/**
 * Fullscreen ad whose lifecycle runs None, Loading, then LoadSuccess or LoadFailure, then Showing;
 * destroy moves any state to Destroyed and no path leads back out.
 */
internal class FullscreenAdSession(
    private val activity: Activity,
    private val placement: AdnAdPlacement,
    private val fetchBidUseCase: FetchBidResponseUseCase,
    private val loadAdUseCase: AdRequestLoader,
    private val diagnosticReporter: AdPlacementController,
) : AdnFullscreenAd {

    private val scope = CoroutineScope(Dispatchers.Main)

    private var listener: AdnFullscreenAdListener? = null
    private var scene: AdSceneController? = null

    private val state = AtomicReference<AdLoadState>(AdLoadState.None)

    private var adInfo: AdnAdInfo? = null

    private val timeoutJobHolder = JobHolder()

    override fun setListener(listener: AdnFullscreenAdListener?) {
        this.listener = listener
    }

    private fun onLoadTimeout() {
        failLoad(AdException2(ErrorCode.LoadTimeout, null))
    }

    override val uuid = UUID.randomUUID().toString()

    private val eventLog = EventLog()

    override val isReady: Boolean
        get() = state.get() == AdLoadState.LoadSuccess

    override fun load(request: AdnAdRequest) {
        // Only the first call leaves None, so repeated loads, or a load after destroy, do nothing.
        if (state.compareAndSet(AdLoadState.None, AdLoadState.Loading)) {
            val message = "Loading ${placement.value} ad..."
            if (AdnLog.verbose) {
                Log.v("[AdnSdk]", message)
            }
            LogMessage(message)

            val timeout = request.timeoutMs
            // Fails the load if it has not finished within the request's timeout
            timeoutJobHolder.job?.cancel()
            // The timer runs on a separate Default scope, so it keeps counting even while the
            // main-thread load is suspended.
            timeoutJobHolder.job = CoroutineScope(Dispatchers.Default).launch {
                delay(timeout)
                onLoadTimeout()
            }

            scope.launch {
                try {
                    val bid = fetchBidUseCase.executeBidRequesterLoop(placement, request)
                    val loadedScene = loadAdUseCase.loadAd(activity, bid)
                    // Succeeds only while still Loading, so a result that arrives after a timeout
                    // or destroy is dropped and never reported.
                    if (state.compareAndSet(AdLoadState.Loading, AdLoadState.LoadSuccess)) {
                        timeoutJobHolder.job?.cancel()
                        timeoutJobHolder.job = null
                        scene = loadedScene
                        adInfo = loadedScene.adInfo
                        listener?.onAdLoaded(adInfo)
                    }
                } catch (e: AdException2) {
                    failLoad(e)
                }
            }
        }
    }

    private fun failLoad(error: AdException2) {
        // The timeout and the load error can both land here; the compare-and-set lets only the
        // first one notify the listener and report.
        if (state.compareAndSet(AdLoadState.Loading, AdLoadState.LoadFailure)) {
            timeoutJobHolder.job?.cancel()
            timeoutJobHolder.job = null

            listener?.onAdLoadFailed(error.toAdError())
            diagnosticReporter.reportLoadFailure(eventLog, error)

            val message = "Failed to load ${placement.value} ad: ${error.error.code}"
            if (AdnLog.verbose) {
                Log.v("[AdnSdk]", message)
            }
            LogMessage(message)
            // A failed session cannot be loaded again, because load requires state None.
            destroy()
        }
    }

    override fun show() {
        // Show fires only once and only after a successful load; calls made earlier or later are
        // ignored.
        if (state.compareAndSet(AdLoadState.LoadSuccess, AdLoadState.Showing)) {
            listener?.onAdShown(adInfo)

            scene?.run {
                sessionController.detach()
                EventBridge.attachUnitActionB(sessionController, adState)
                scope.launch {
                    sessionController.attachActivity(activity)
                }
            }

            // Click, reward and finish events go to whatever listener is set when each event
            // arrives, not the one set when show was called.
            scene?.navigationEventsOut?.let {
                scope.launch {
                    it.collect { action ->
                        when (action) {
                            is Click -> listener?.onAdClick()
                            is Reward -> listener?.onAdReward()
                            is Finish -> {
                                listener?.onAdFinish()
                                // After Finish the session is destroyed, so show stays a no-op
                                // from then on.
                                destroy()
                            }

                            else -> {
                                // ignore
                            }
                        }
                    }
                }
            }
        }
    }

    override fun destroy() {
        // The check and the set are two separate steps, so two concurrent destroy calls could both
        // release the scene.
        val currentState = state.get()
        if (currentState != AdLoadState.Destroyed) {
            state.set(AdLoadState.Destroyed)

            scene?.destroy()

            scene = null

            adInfo = null
        }
    }
}
