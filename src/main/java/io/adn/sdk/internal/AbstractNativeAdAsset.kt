/*
 * Wraps one native-ad media asset and sends its lifecycle events to three helpers:
 * measurementController gets render, view, impression and teardown calls, diagnosticReporter gets
 * show or request calls built from assetRecord, and visibilityTracker is only destroyed. trackView
 * and trackImpression can be called repeatedly but do their one-time work only once, guarded by
 * rendered and impressionFired. Subclasses hook in through onCleared and applyOptions, which are
 * empty here.
 */
package io.adn.sdk.internal

import android.view.View
import io.adn.sdk.publisher.AdnNativeMediaOptions
import kotlinx.coroutines.launch

internal abstract class AbstractNativeAdAsset(
    val asset: MediaAsset,
    val visibilityTracker: ViewAlphaWatcher,
    val measurementController: AdViewCallbacks,
    val diagnosticReporter: AdPlacementController
) : Destroyable {

    /**
     * One record per instance; updateState mutates and resends this same object rather than
     * building a new one.
     */
    val assetRecord: NativeAdShowEvent = NativeAdShowEvent(asset)
    var trackingState: Payload = IdleState
    var impressionFired = false
    var rendered = false
    var impressionContext: NativeAdViewRenderer? = null

    var started = false

    open fun onCleared() {

    }

    fun trackView(view: View) {
        // Only the first call reports the media type, but every call, the first included, still
        // hands the view to onViewAttached.
        if (!rendered) {
            rendered = true
            // Media type of the asset
            val type = when (asset) {
                is VideoAsset -> "video"
                is ImageAsset -> "image"
            }
            measurementController.onError(type)
            measurementController.onUrlOpened(type)
            measurementController.onAdShown()
        }
        measurementController.onViewAttached(view)
    }

    open fun applyOptions(options: AdnNativeMediaOptions) {
    }

    fun updateState(ready: Boolean, payload: Payload?) {
        if (ready) {
            // Phase, timing, items and buffering positions are cleared before showing, so an
            // earlier round's data is not resent.
            assetRecord.state = DiagnosticEventPhase.None
            assetRecord.elapsedMs = null
            assetRecord.items.clear()
            assetRecord.extras.remove("buffering_positions")
            diagnosticReporter.showAd(assetRecord) {
                diagnosticReporter.reset()
            }
        } else {
            if (payload is Failure) {
                diagnosticReporter.requestAd(assetRecord, payload.error)
            } else {
                diagnosticReporter.requestAdWithCallback(assetRecord) {}
            }
        }
    }

    override fun destroy() {
        // Teardown errors are swallowed so destroy never throws; if the tracker throws,
        // the OM session is not finished.
        runCatching {
            visibilityTracker.destroy()
            measurementController.onAdClicked()
        }
    }

    fun trackImpression() {
        // Later calls stop here, so trackingState, the tracker request and onAdClosed each happen
        // at most once per instance.
        if (impressionFired) return
        impressionFired = true
        trackingState = ImageSuccessState
        impressionContext?.let { ctx ->
            // Emit the impression event when the impression trackers are accepted
            if (ctx.adTracker.track(ctx.ad.impressionTrackers)) {
                ctx.scope.launch { emitEvent(ctx, ImpressionStatus.Impression) }
            }
        }
        measurementController.onAdClosed()
    }
}
