package io.adn.sdk.internal

import android.app.Activity
import android.view.View
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Drives one fullscreen HTML scene: loads assets, renders them into the creative's view and
 * mirrors loading and content into the shared UI state flow.
 */
internal class FullscreenHtmlSceneViewModel(
    private val htmlScene: HtmlScene,
    private val prepareAssetsUseCase: AdActivityLoader,
    private val sceneController: SceneDelegate,
    private val sceneUiState: MutableStateFlow<FullscreenAdSceneUiState>,
) : AdSessionController {
    val sceneState: StateFlow<FullscreenAdSceneUiState> = sceneUiState.asStateFlow()

    private var currentHtmlView: ActivityHandler? = null

    /**
     * A failed load reports to the scene controller and clears loading; a successful result that
     * is not AdRenderable is dropped without clearing loading.
     */
    override suspend fun prepareAndShow(activity: Activity) {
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
        // The renderer is stored before rendering so destroy can release it even if rendering
        // fails.
        val htmlView = asset.renderer.also { currentHtmlView = it }
        // An asset already visible is treated as rendered and not loaded again.
        val result = if (asset.isVisible) Result.success(Unit)
        else when (asset) {
            is HtmlCreative -> htmlView.showResource(activity, asset.resource.path)
            is InlineAsset -> htmlView.showInline(activity, asset.html,)
        }
        result.fold(
            onSuccess = {
                setAsset(asset)

                // Auto show close button if loaded successfully
                htmlView.pendingResult?.let {
                    // The close and overlay views are shown only when the view already holds a
                    // successful pending result.
                    if (it.isSuccess) {
                        htmlView.closeView?.visibility =  View.VISIBLE
                        htmlView.overlayView?.visibility =  View.VISIBLE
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

    /**
     * The controller gets the asset before the UI state changes, and loading clears last so the
     * card covers the swap.
     */
    private suspend fun setAsset(asset: AdRenderable) {
        sceneController.applyAsset(asset)
        sceneUiState.update {
            it.copy(
                asset = HtmlContent(
                    config = it.asset.config,
                    renderer = asset.renderer
                ),
            )
        }
        setLoading(false)
    }

    /**
     * With the loading card disabled, no loading flag is ever written.
     */
    private suspend fun setLoading(value: Boolean) {
        if (!htmlScene.config.loadingCardEnabled) return
        // Hiding waits 600 ms so the card stays up briefly even after a fast load; showing is
        // immediate.
        if (!value) delay(600)
        sceneUiState.update { it.copy(isLoading = value) }
    }

    // Public API exposed by AdSessionController

    override val events get() = sceneController.timer
    override val state get() = sceneController.state
    override val content get() = sceneController.buildMetrics()

    override fun setListener(listener: AdSceneController) {
        sceneController.listener = listener
    }
    override val adConfig: AdInstance
        get() = sceneController.scene

    override fun start() = sceneController.openPrivacyPolicy()
    override fun resume() = sceneController.notifyClicked()
    override fun pause() = sceneController.onShown()
    /**
     * The view is destroyed and cleared before the controller, so a second call skips the view.
     */
    override fun destroy() {
        currentHtmlView?.destroy()
        currentHtmlView = null
        sceneController.destroy()
    }

    override fun hide() = sceneController.clearUiState()
    override fun show() = sceneController.onPause()
    override fun reset() = sceneController.markPaused()
    override fun detach() = sceneController.onSkipped()
    override fun setActive(active: Boolean) = sceneController.close(active)
    override fun reportEvent() = FlowStateUpdater.setBubbleState(sceneController.sceneUiState, IdleState)
    override fun handleClick(position: ClickPosition, element: AdnClickElement, silent: Boolean) {
        sceneController.onElementClicked(position, element, silent)
    }
}
