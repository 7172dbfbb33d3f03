package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implements AdSessionController by forwarding each call to the SceneDelegate.
 */
internal class VideoSceneFacade(
    private val videoScene: Video2,
    private val videoPlayerFactory: PlayerSessionFactory,
    private val adPlayer: ProgressTracker?,
    private val sceneController: SceneDelegate,
    private val sceneUiState: MutableStateFlow<BaseState>
) : AdSessionController {
    /**
     * Read-only view of the shared UI state. Only the holder of the mutable flow can change it.
     */
    val uiStateFlow: StateFlow<BaseState> = sceneUiState.asStateFlow()

    override fun setListener(listener: AdSceneController) {
        sceneController.setListener(listener)
    }

    override fun reportImpression() {
        // An impression moves the controller's UI state to IdleState.
        FlowStateUpdater.setBubbleState(sceneController.uiState, IdleState)
    }

    override fun handleClick(
        clickPosition: ClickPosition?,
        clickableContent: AdnClickElement,
        viaButton: Boolean
    ) {
        // The click position may be null. viaButton is passed through unchanged.
        sceneController.onElementClicked(clickPosition, clickableContent, viaButton)
    }

    override fun reportClicked() {
        sceneController.notifyClicked()
    }

    override fun reportClosed(isMuted: Boolean) {
        sceneController.close(isMuted)
    }

    override val surface: MainScopeStateHolder
        get() = sceneController.timer

    override fun onForeground() {
        sceneController.clearUiState()
    }

    override fun onBackground() {
        sceneController.onPause()
    }

    override fun onHidden() {
        sceneController.onSkipped()
    }

    override val playbackState: Payload
        get() = sceneController.state

    /**
     * Suspends until the delegate has prepared its assets for the given activity.
     */
    override suspend fun bindActivity(
        activity: Activity
    ) = sceneController.prepareAssets(activity)

    override fun start() {
        sceneController.openPrivacyPolicy()
    }

    override fun pause() {
        sceneController.onShown()
    }

    override fun resume() {
        sceneController.onResume()
    }

    override fun onDestroy() {
        sceneController.destroy()
    }

    override val player: SceneCloseMetrics
        get() = sceneController.buildMetrics()

    override val ad: AdInstance
        get() = sceneController.scene
}
