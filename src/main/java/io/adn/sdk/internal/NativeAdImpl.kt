/*
 * Implements a native ad whose load runs at most once per instance, guarded by an atomic state.
 * load moves the state from None to Loading, starts a timeout on a background dispatcher and
 * launches NativeAdLoader on the main thread. A timeout or a failure goes through failLoad, which
 * acts only while the state is still Loading. It then notifies the listener, reports the error
 * together with the event log, and destroys the ad. Rendering info is published through a state
 * flow, and prepareForInteraction binds a handler once a renderer exists.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.util.Log
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.adn.sdk.publisher.timeoutMs
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class NativeAdImpl(
    internal val activity: Activity,
    internal val fetchBidUseCase: FetchBidResponseUseCase,
    internal val loadAdMetadataUseCase: CreativeFetcher,
    internal val loadAdAssetsUseCase: NativeAdValidator,
    internal val diagnosticReporter: AdPlacementController
) : AdnNativeAd {

    internal val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Starts at None. load proceeds only from None, so a second load, or a load after destroy, is
     * ignored.
     */
    internal val state = AtomicReference(AdLoadState.None)
    internal val timeoutHolder = JobHolder()
    internal val eventLog = AdLoadingState()
    override val uuid = UUID.randomUUID().toString()

    internal var listener: AdnNativeAdListener? = null
    internal var inAppBrowserLauncher: AdnInAppBrowserLauncher? = null
    internal var renderer: NativeAdViewRenderer? = null
    internal var adInfo: AdnAdInfo? = null

    internal val renderingInfoState = MutableStateFlow<AdnNativeAdRenderer?>(null)
    override val renderingInfoFlow: StateFlow<AdnNativeAdRenderer?> = renderingInfoState.asStateFlow()

    /** Current value of the rendering info flow. */
    override val renderingInfo: AdnNativeAdRenderer? get() = renderingInfoState.value

    override val isReady: Boolean get() = state.get() == AdLoadState.LoadSuccess

    override fun setListener(listener: AdnNativeAdListener?) { this.listener = listener }
    override fun setInAppBrowserLauncher(launcher: AdnInAppBrowserLauncher?) { this.inAppBrowserLauncher = launcher }

    override fun prepareForInteraction(handler: AdnNativeInteractionHandler) {
        // Does nothing until a renderer has been assigned.
        renderer?.bind(handler)
    }

    override fun load(request: AdnAdRequest) {
        if (!state.compareAndSet(AdLoadState.None, AdLoadState.Loading)) return

        if (AdnLog.verbose) {
            Log.v(TAG, "Loading Native ad...")
        }
        // Event is built for reporting but not consumed here
        LogMessage("Loading Native ad...")

        val timeoutMs = request.timeoutMs
        // The timeout callback moves back onto the main-thread scope before it fails the load.
        val onComplete: () -> Unit = { scope.launch { onLoadTimeout() } }
        // Cancels any earlier timeout job before replacing it.
        timeoutHolder.job?.cancel()
        // The timeout runs on Default so a busy main thread does not delay it; when it fires it
        // posts failLoad to the main thread.
        timeoutHolder.job = CoroutineScope(Dispatchers.Default).launch { DelayedAction(timeoutMs, onComplete).run() }

        scope.launch { NativeAdLoader(this@NativeAdImpl, request).run() }
    }

    private fun onLoadTimeout() {
        failLoad(AdException(ErrorCode.LoadTimeout, null))
    }

    /** Moves a loading ad to the failed state, reports the error and destroys the ad. */
    internal fun failLoad(error: AdException) {
        // The compare-and-set makes this a no-op once the ad has left Loading, so a timeout that
        // fires after a success or a destroy changes nothing.
        if (state.compareAndSet(AdLoadState.Loading, AdLoadState.LoadFailure)) {
            timeoutHolder.job?.cancel()
            timeoutHolder.job = null
            listener?.onAdLoadFailed(error.toAdError())
            diagnosticReporter.requestAd(eventLog, error)
            val message = "Failed to load Native ad: ${error.error.message}"
            if (AdnLog.verbose) {
                Log.v(TAG, message)
            }
            LogMessage(message)
            destroy()
        }
    }

    override fun destroy() {
        // Only the first call releases and clears the renderer; later calls find the state already
        // Destroyed.
        if (state.get() != AdLoadState.Destroyed) {
            state.set(AdLoadState.Destroyed)
            renderer?.destroy()
            renderer = null
        }
    }

    companion object {
        private const val TAG = "[AdnSdk]"
    }
}
