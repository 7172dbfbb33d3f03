/*
 * Loads one fullscreen ad for a request inside a FullscreenAdSession. It fetches a bid and then
 * loads the ad from the bid response. A failure in either step is mapped to an AdnException and
 * passed to the session's failLoad. A success is taken only if the session's state moves
 * atomically from Loading to LoadSuccess. Each scene is then wrapped by type (HTML, image or
 * video) with its own close-button state flow and SceneDelegate. The scenes go into an
 * AdSceneController stored on the session, after which the listener gets the AdnAdInfo and the
 * load-finished event is reported.
 */
package io.adn.sdk.internal

import android.util.Log

import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal class FullscreenAdLoadingJob(
    private val controller: FullscreenAdSession,
    private val request: AdnAdRequest
) {
    suspend fun run(scope: CoroutineScope) {
        runCatching {
            val bidResponse = controller.fetchBidUseCase.processBidRequest(request)
            // Bid completion is reported before the load starts, and the failure branch reports it
            // too, so the event is also sent when the bid fetch itself throws.
            EventBridge.onBidRequestFinished(
                controller.diagnosticReporter,
                controller.eventLog
            )
            controller.loadAdUseCase.loadAds(
                controller.activity,
                bidResponse,
            )
        }.onFailure { error ->
            EventBridge.onBidRequestFinished(
                controller.diagnosticReporter,
                controller.eventLog
            )

            ErrorLog.getThrowableMessage("FullscreenAdHandler", "className", error, "throwable") ?: error.toString()

            // The error is converted by ErrorMapper and handed to the session's failLoad.
            controller.failLoad(ErrorMapper.toAdnException(error))
        }.onSuccess { ad ->
            if (controller.state.compareAndSet(AdLoadState.Loading, AdLoadState.LoadSuccess)) {
                // This is reached only when this call moved the state from Loading to LoadSuccess,
                // so a session already out of Loading ignores the ad; the job held in
                // timeoutJobHolder is then cancelled and cleared so it no longer runs.
                controller.timeoutJobHolder.job?.cancel()
                controller.timeoutJobHolder.job = null

                getSdkModule()
                val activity = controller.activity
                val diagnosticReporter = controller.diagnosticReporter
                val sdkModule = ControllerHolder.sdkModule
                // One scene loader, built from the SDK's media loader, is shared by every scene
                // below, as is the tracking manager built next.
                val sceneLoader = AdActivityLoader(sdkModule.adLoaderModule.mediaLoader.value)
                val sessionTracker = SessionTracker.createDiagnosticLog(diagnosticReporter)
                val adTrackingManager = AdTrackingManager(sessionTracker)

                // Each scene becomes a per-type controller; every branch seeds a MutableStateFlow
                // with CloseButtonFactory's starting state and builds a SceneDelegate that shares
                // that flow, plus a SceneTrackingInfo of id, UI delay and label.
                val states = ad.scenes.map { resource ->
                    when (resource) {
                        is HtmlScene -> {
                            val stateFlow = MutableStateFlow(
                                CloseButtonFactory.createCloseButton(resource, HtmlContent(resource.config, null))
                            )
                            val id = resource.id
                            val label = SceneLabels.label(resource)
                            val value = resource.config.uiConfig.delay
                            val trackingInfo = SceneTrackingInfo(id, value, label)
                            val sceneDelegate = SceneDelegate(
                                resource,
                                sceneLoader,
                                diagnosticReporter,
                                stateFlow,
                                trackingInfo,
                            )
                            FullscreenHtmlSceneViewModel(
                                resource,
                                sceneLoader,
                                sceneDelegate,
                                stateFlow,
                            )
                        }

                        is Image -> {
                            val config = resource.config
                            // Redirection counts as enabled for every strategy except DisableAll.
                            val isEnabled = config.redirectionStrategy != AdSessionParams.DisableAll
                            val stateFlow = MutableStateFlow(
                                CloseButtonFactory.createCloseButton(
                                    resource,
                                    ImageAsset2(config, isEnabled, null)
                                )
                            )
                            val id = resource.id
                            val label = SceneLabels.label(resource)
                            val value = resource.config.uiConfig.delay
                            val trackingInfo = SceneTrackingInfo(id, value, label)
                            val sceneDelegate = SceneDelegate(
                                resource,
                                sceneLoader,
                                diagnosticReporter,
                                stateFlow,
                                trackingInfo,
                            )
                            SceneControllerProxy(
                                sceneDelegate,
                                stateFlow,
                            )
                        }

                        is VideoScene -> {
                            val currentModule = ControllerHolder.sdkModule
                            val config = resource.config
                            val isEnabled = config.redirectionStrategy != AdSessionParams.DisableAll
                            val stateFlow = MutableStateFlow(
                                CloseButtonFactory.createCloseButton(
                                    resource,
                                    Video(config, isEnabled, false, null, null, 0L, null)
                                )
                            )
                            val id = resource.id
                            val label = SceneLabels.label(resource)
                            val value = resource.config.uiConfig.delay
                            val trackingInfo = SceneTrackingInfo(id, value, label)
                            val sceneDelegate = SceneDelegate(
                                resource,
                                sceneLoader,
                                diagnosticReporter,
                                stateFlow,
                                trackingInfo,
                            )
                            val videoAssetRepository = currentModule.createAsset(
                                resource.url,
                                resource.tracking,
                                diagnosticReporter
                            )
                            // Video scenes also get the media module's data source factory and an
                            // asset repository made for this scene's URL and tracking.
                            VideoSceneFacade(
                                resource,
                                currentModule.mediaModule.dataSourceFactory.value,
                                videoAssetRepository,
                                sceneDelegate,
                                stateFlow,
                            )
                        }

                        else -> {
                            // An unrecognised scene puts the state back to Loading and fails the
                            // load with AdRenderingError; the return leaves run entirely because
                            // map is inline, so no AdSceneController is built and the listener
                            // hears no load, while the timeout job is already cancelled by then.
                            controller.state.compareAndSet(AdLoadState.LoadSuccess, AdLoadState.Loading)
                            controller.failLoad(AdException(ErrorCode.AdRenderingError, "unknown scene $resource"))
                            return
                        }
                    }
                }

                // The states are copied into a new ArrayList before being handed to the
                // controller.
                controller.scene = AdSceneController(
                    ad,
                    ArrayList(states),
                    ActivityLinkOpener(activity),
                    diagnosticReporter,
                    adTrackingManager,
                )

                val extra = ad.extra
                // creativeType comes from the first scene only and is null for an ad with no
                // scenes; for scenes [video, image] it is the video's type.
                val adInfo = AdnAdInfo(
                    creativeId = extra.creativeId,
                    creativeType = ad.scenes.firstOrNull()?.sceneType(),
                    campaignId = extra.campaignId,
                    price = extra.price,
                    id = extra.bidId,
                )
                // The listener is called before adInfo is stored on the session, so code in
                // onAdLoaded that reads controller.adInfo sees the previous value; with no
                // listener the call is skipped.
                controller.listener?.onAdLoaded(adInfo)
                controller.adInfo = adInfo

                EventBridge.onAdLoadFinished(
                    controller.diagnosticReporter,
                    controller.eventLog
                )

                val logMessage = "${controller.placement.value} ad loaded successfully"

                // The message is built on every success but logged at verbose level only when
                // DebugFlags.enabled is set.
                if (DebugFlags.enabled) {
                    Log.v("[AdnSdk]", logMessage)
                }
            }
        }
    }
}
