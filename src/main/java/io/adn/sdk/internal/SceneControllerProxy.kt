package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implements AdSessionController by forwarding each call to a SceneDelegate; the delegate method
 * called often has a different name from the interface method.
 */
internal class SceneControllerProxy(
    private val sceneController: SceneDelegate<*>,
    sceneUiState: MutableStateFlow<*>,
) : AdSessionController {
    /**
     * Exposed read-only, so callers can observe the UI state but cannot emit into it.
     */
    val sceneUiState = sceneUiState.asStateFlow()

    override suspend fun attachActivity(activity: Activity) {
        sceneController.prepareAssets(activity)
    }

    override fun detach() {
        sceneController.openPrivacyPolicy()
    }

    override fun setSceneSession(listener: AdSceneController) {
        sceneController.listener = listener
    }

    override fun setVisible(visible: Boolean) {
        sceneController.close(visible)
    }

    override fun handleClick(source: ViewPosition?, element: AdnClickElement, isServer: Boolean) {
        sceneController.onElementClicked(source, element, isServer)
    }

    override fun getAdInfo() = sceneController.state

    override fun getSceneState() = sceneController.buildMetrics()

    override fun pause() {
        sceneController.onShown()
    }

    override fun resume() {
        sceneController.notifyClicked()
    }

    override fun getUiFlow() = sceneController.timer

    override fun notifyClosed() {
        // Closing resets the scene UI to IdleState instead of clearing it.
        sceneController.sceneUiState.emitUiState(IdleState)
    }

    override fun clearUiState() {
        sceneController.clearUiState()
    }

    override fun onPause() {
        sceneController.onPause()
    }

    override fun onSkipped() {
        sceneController.onSkipped()
    }

    override fun markPaused() {
        sceneController.markPaused()
    }

    override fun getSceneType(): AdScene = sceneController.scene

    override fun destroy() {
        sceneController.destroy()
    }
}
