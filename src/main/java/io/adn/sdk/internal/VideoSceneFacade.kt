/*
 * Exposes a video scene's UI state and passes the scene's session actions on to its SceneDelegate.
 * uiStateFlow is a read-only view of mutableUiState. updateAsset changes mutableUiState directly.
 * Every overridden method forwards to sceneController and adds no logic of its own.
 */
package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class VideoSceneFacade(
    val videoScene: VideoScene,
    val videoPlayerFactory: PlayerSessionFactory,
    internal val adPlayer: ProgressTracker?,
    val sceneController: SceneDelegate,
    internal val mutableUiState: MutableStateFlow<FullscreenAdSceneUiState>
) : AdSessionController {
    /**
     * Consumers read the state here, while updates go through mutableUiState.
     */
    val uiStateFlow: StateFlow<FullscreenAdSceneUiState> = mutableUiState.asStateFlow()

    override fun setListener(listener: AdSceneController) {
        sceneController.setListener(listener)
    }

    override fun resetUi() {
        // This resets the bubble state held in sceneController.sceneUiState, not the state in
        // mutableUiState.
        FlowStateUpdater.setBubbleState(sceneController.sceneUiState, IdleState)
    }

    override fun onElementClicked(
        clickPosition: ClickPosition?,
        clickableContent: AdnClickElement,
        viaButton: Boolean
    ) {
        sceneController.onElementClicked(clickPosition, clickableContent, viaButton)
    }

    override fun onClicked() {
        sceneController.notifyClicked()
    }

    override fun close(isMuted: Boolean) {
        sceneController.close(isMuted)
    }

    override fun getTimer(): MainScopeStateHolder =
        sceneController.getTimer()

    override fun clearUiState() {
        sceneController.clearUiState()
    }

    override fun onPause() {
        sceneController.onPause()
    }

    override fun onSkipped() {
        sceneController.onSkipped()
    }

    override fun getState(): Payload =
        sceneController.getState()

    override suspend fun prepareAssets(
        activity: Activity
    ) = sceneController.prepareAssets(activity)

    override fun openPrivacyPolicy() {
        sceneController.openPrivacyPolicy()
    }

    override fun onShown() {
        sceneController.onShown()
    }

    override fun markPaused() {
        sceneController.markPaused()
    }

    override fun destroy() {
        sceneController.destroy()
    }

    override fun buildMetrics(): SceneCloseMetrics =
        sceneController.buildMetrics()

    override fun getScene(): AdInstance =
        sceneController.getScene()

    /** The user muted or unmuted the video ([MuteToggleHandler]). */
    fun onMuteToggled(isMuted: Boolean) = MuteToggleHandler(this)(isMuted)

    /** Replaces the scene's asset, a [T], by the block's copy of it. */
    inline fun <reified T : ConfigProvider> updateAsset(crossinline block: T.() -> T) {
        // If the current asset is not a T, the state is kept unchanged. update retries after a
        // concurrent change, so block may run more than once and should have no side effects.
        mutableUiState.update { state -> (state.asset as? T)?.let { state.copy(asset = it.block()) } ?: state }
    }
}
