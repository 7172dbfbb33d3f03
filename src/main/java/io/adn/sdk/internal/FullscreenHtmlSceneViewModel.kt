/*
 * Drives a fullscreen HTML ad scene. prepareAssets loads the scene's asset through the loader and
 * renders it into the asset's own renderer when it is not yet visible. It then hands the asset to
 * the delegate and publishes it into the shared UI state flow. Load or render failures are logged,
 * reported through the delegate's onError, and also end loading. Most other calls, both the
 * session-controller methods and the screen callbacks, forward straight to the delegate. The
 * renderer is kept so destroy can release it before the delegate.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.view.View
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class FullscreenHtmlSceneViewModel(
    private val htmlScene: HtmlScene,
    private val prepareAssetsUseCase: AdActivityLoader,
    private val sceneController: SceneDelegate,
    private val sceneUiState: MutableStateFlow<FullscreenAdSceneUiState>,
) : AdSessionController {
    /**
     * A read-only view of the injected mutable flow: this class writes to it through update, while
     * callers only observe it.
     */
    val sceneState: StateFlow<FullscreenAdSceneUiState> = sceneUiState.asStateFlow()

    /**
     * Set in showAsset and cleared in destroy, so it stays null until an asset has been shown.
     */
    private var currentHtmlView: ActivityHandler? = null

    /**
     * Loading turns on first. With a renderable asset it is turned off later in setAsset; on a
     * load failure it is turned off right after the error is reported.
     */
    override suspend fun prepareAssets(activity: Activity) {
        setLoading(true)

        val result = prepareAssetsUseCase.loadAd(activity, htmlScene)

        result.fold(
            onSuccess = { asset ->
                if (asset is AdRenderable) {
                    showAsset(activity, asset)
                }
            },
            onFailure = { cause ->
                val error = cause.toAdnException()
                AdnLog.e("FullscreenHtmlSceneViewModel", error)
                sceneController.onError(error)
                setLoading(false)
            },
        )
    }

    private suspend fun showAsset(activity: Activity, asset: AdRenderable) {
        val htmlView = asset.renderer.also { currentHtmlView = it }
        // An asset that is already visible skips rendering. An HtmlCreative loads its markup from
        // a file path and an InlineAsset from inline content, while any other type counts as
        // success.
        val result = if (asset.isVisible) Result.success(Unit)
        else when (asset) {
            is HtmlCreative -> htmlView.prepareMarkup(activity, asset.resource.filePath)
            is InlineAsset -> htmlView.loadMarkup(activity, asset.content,)
            else -> Result.success(Unit)
        }
        result.fold(
            onSuccess = {
                setAsset(asset)

                // Auto show close button if loaded successfully
                htmlView.loadResult?.let {
                    // The web view and overlay are made visible only when the renderer's own load
                    // result succeeded; a null loadResult leaves both as they were.
                    if (it.isSuccess) {
                        htmlView.adWebView?.visibility =  View.VISIBLE
                        htmlView.overlayFrame?.visibility =  View.VISIBLE
                    }
                }
            },
            onFailure = { cause ->
                val error = cause.toAdnException()
                AdnLog.e("FullscreenHtmlSceneViewModel", error)
                sceneController.onError(error)
                setLoading(false)
            }
        )
    }

    private suspend fun setAsset(asset: AdRenderable) {
        // The delegate receives the asset before the UI state switches over to it.
        sceneController.applyLoadedArtifact(asset)
        sceneUiState.update {
            // Keeps the current config, which must be an HtmlConfig or the cast throws; only the
            // renderer comes from the new asset.
            it.copy(
                asset = HtmlContent(
                    config = it.asset.config as HtmlConfig,
                    renderer = asset.renderer
                ),
            )
        }
        setLoading(false)
    }

    private suspend fun setLoading(value: Boolean) {
        // When the scene's loading card is disabled, isLoading is never changed.
        if (!htmlScene.config.loadingCardEnabled) return
        // Hiding waits 600 ms before updating, so the loading card stays up for that long after
        // the work is done; showing it is immediate.
        if (!value) delay(600)
        sceneUiState.update { it.copy(isLoading = value) }
    }

    // Public API exposed by AdSessionController

    override fun getTimer() = sceneController.getTimer()
    override fun getState() = sceneController.getState()
    override fun buildMetrics() = sceneController.buildMetrics()

    override fun setListener(listener: AdSceneController) {
        sceneController.setListener(listener)
    }
    override fun getScene(): AdInstance =
        sceneController.getScene()

    override fun openPrivacyPolicy() = sceneController.openPrivacyPolicy()
    override fun onClicked() = sceneController.notifyClicked()
    override fun onShown() = sceneController.onShown()
    override fun destroy() {
        // The renderer is destroyed and dropped before the delegate is destroyed, so a second
        // destroy does not reach the renderer again.
        currentHtmlView?.destroy()
        currentHtmlView = null
        sceneController.destroy()
    }

    override fun clearUiState() = sceneController.clearUiState()
    override fun onPause() = sceneController.onPause()
    override fun markPaused() = sceneController.markPaused()
    override fun onSkipped() = sceneController.onSkipped()
    override fun close(active: Boolean) = sceneController.close(active)
    /**
     * Writes IdleState into the delegate's sceneUiState through FlowStateUpdater, not into this
     * class's own flow.
     */
    override fun resetUi() = FlowStateUpdater.setBubbleState(sceneController.sceneUiState, IdleState)
    override fun onElementClicked(position: ClickPosition?, element: AdnClickElement, silent: Boolean) {
        sceneController.onElementClicked(position, element, silent)
    }

    // The calls of the scene's screen ([FullscreenAdHtmlScreen]).
    fun onDisplayed() = sceneController.notifyDisplayed()

    /** The page asked to close, or failed: the scene closes as the user's close. */
    fun onDismiss() = sceneController.close(false)

    fun onClick(position: ClickPosition?, element: AdnClickElement, isUserInitiated: Boolean) =
        sceneController.onElementClicked(position, element, isUserInitiated)

    fun onInteraction(type: Tagged) {
        // Only SceneMetricEvent interactions are tracked; any other Tagged type is ignored.
        if (type is SceneMetricEvent) sceneController.trackMetricEvent(type)
    }

    fun onEvent(event: PlayableAnalytics) = sceneController.onPlayableEvent(event)
}
