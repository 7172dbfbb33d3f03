/*
 * Loads and validates a native ad's assets and, if the ad is still loading, builds its rendering
 * pipeline and reports success. The use case runs inside runCatching. On success, the code claims
 * the Loading-to-LoadSuccess transition and cancels the pending timeout. It then builds a
 * controller for the video or image asset, wires the renderer with tracking and link handling,
 * stores the results on the handler, notifies the listener and starts collecting clicks. A thrown
 * load failure is logged and handed to handler.failLoad.
 */
package io.adn.sdk.internal

import android.util.Log
import io.adn.sdk.publisher.AdnAdInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NativeAdAssetLoader(
    private val handler: NativeAdImpl,
    private val request: NativeAdMetadata,
) {
    suspend fun load() {
        runCatching { handler.loadAdAssetsUseCase.loadValidatedAd(request) }
            .onSuccess { data ->
                if (handler.state.compareAndSet(AdLoadState.Loading, AdLoadState.LoadSuccess)) {
                    // This load has won, so the pending timeout job is cancelled and cleared and
                    // cannot fire later.
                    handler.timeoutHolder.job?.cancel()
                    handler.timeoutHolder.job = null

                    // Compose the rendering pipeline
                    val sdkModule = ControllerHolder.sdkModule
                    val activity = handler.activity
                    val inAppBrowserLauncher = handler.inAppBrowserLauncher
                    val reporter = handler.diagnosticReporter

                    // Tracking is layered: the diagnostic log feeds the tracking manager, which
                    // backs the post-click reporter handed to the renderer.
                    val eventLogger = SessionTracker.createDiagnosticLog(reporter)
                    val videoTrackingService = AdTrackingManager(eventLogger)
                    val postClickTracker = PostClickTrackingReporter(videoTrackingService)

                    val mediaAsset = data.mediaAsset
                    val measurementResources = data.adMeasurementVerificationResources
                    // mediaView stays null when the ad has no media asset, so the renderer then
                    // gets no media controller.
                    val mediaView: AbstractNativeAdAsset? = mediaAsset?.let { media ->
                        when (media) {
                            is VideoAsset -> {
                                // Inside this branch, this local handler shadows the outer
                                // NativeAdImpl handler and holds the data source factory value.
                                val handler = sdkModule.mediaModule.dataSourceFactory.value
                                val asset = sdkModule.createAsset(media.url, media.tracking, reporter)
                                val omidTracker = OmidVideoTracker(
                                    OmidSessionManager(sdkModule.repositoryModule.omSdkBridge.value, AdMeasurementConfig()),
                                    measurementResources,
                                    reporter,
                                )
                                NativeVideoRenderer(media, handler, asset, omidTracker, reporter)
                            }
                            is ImageAsset -> {
                                val wrapper = OmidAdSessionWrapper(
                                    OmidSessionBuilder(sdkModule.repositoryModule.omSdkBridge.value),
                                    measurementResources,
                                    reporter,
                                )
                                AdAssetView(media, wrapper, reporter)
                            }
                        }
                    }

                    val linkOpener = ActivityLinkOpener(activity)
                    val renderer = NativeAdViewRenderer(
                        activity = activity,
                        ad = data,
                        mediaController = mediaView,
                        adTracker = postClickTracker,
                        externalLinkNavigator = linkOpener,
                        inAppBrowserLauncher = inAppBrowserLauncher,
                        diagnosticReporter = reporter,
                        scope = CoroutineScope(Dispatchers.Main),
                    )
                    // The same renderer instance is stored on the handler and published through
                    // renderingInfoState.
                    handler.renderer = renderer
                    handler.renderingInfoState.value = renderer

                    // Build ad info and notify listener
                    val adInfo = AdnAdInfo(
                        data.extra.creativeId,
                        when (mediaAsset) {
                            is VideoAsset -> "video"
                            is ImageAsset -> "image"
                            null -> null
                        },
                        data.extra.campaignId,
                        data.extra.price,
                        data.extra.id,
                    )
                    handler.adInfo = adInfo
                    handler.listener?.onAdLoaded(adInfo)
                    // is_cached records whether the media source is ready, and the value stored is
                    // null when there is no media asset.
                    handler.eventLog.extras.put("is_cached", mediaAsset?.source?.isReady())
                    EventBridge.onAdLoadFinished(reporter, handler.eventLog)
                    if (AdnLog.verbose) {
                        Log.v("[AdnSdk]", "Native ad loaded successfully")
                    }
                    LogMessage("Native ad loaded successfully")

                    // Collect click events continuously
                    val clicks = handler.renderer?.clickEvents
                    if (clicks != null) {
                        handler.scope.launch {
                            SharedFlowCollector(clicks, handler).run()
                        }
                    }
                }
            }
            .onFailure { t ->
                ErrorLog.errorWithThrowable("NativeAdHandler", t)
                // Errors from the asset use case are mapped to an Adn exception before the load is
                // failed.
                handler.failLoad(ErrorMapper.toAdnException(t))
            }
    }
}
