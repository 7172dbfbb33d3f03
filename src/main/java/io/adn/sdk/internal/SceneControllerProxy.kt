/*
 * Adapts a SceneDelegate to the AdSessionController interface by forwarding each call to the
 * delegate unchanged, with onClicked mapped to notifyClicked. It also exposes the scene's UI state
 * as a read-only StateFlow.
 */
package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class SceneControllerProxy(
    val sceneController: SceneDelegate,
    sceneUiState: MutableStateFlow<FullscreenAdSceneUiState>,
) : AdSessionController {
    /**
     * Read-only view of the flow: holders of the proxy can observe the UI state but not change it,
     * and writes stay with whoever holds the mutable flow.
     */
    val sceneUiState = sceneUiState.asStateFlow()

    /**
     * Suspends until the delegate has finished preparing its assets for this activity.
     */
    override suspend fun prepareAssets(activity: Activity) {
        sceneController.prepareAssets(activity)
    }

    override fun openPrivacyPolicy() {
        sceneController.openPrivacyPolicy()
    }

    /**
     * The delegate receives the scene controller as its listener, not the proxy.
     */
    override fun setListener(listener: AdSceneController) {
        sceneController.setListener(listener)
    }

    override fun close(visible: Boolean) {
        sceneController.close(visible)
    }

    override fun onElementClicked(source: ClickPosition?, element: AdnClickElement, isServer: Boolean) {
        sceneController.onElementClicked(source, element, isServer)
    }

    override fun getState() = sceneController.getState()

    override fun buildMetrics() = sceneController.buildMetrics()

    override fun onShown() {
        sceneController.onShown()
    }

    /**
     * The delegate names this notifyClicked; only the name differs.
     */
    override fun onClicked() {
        sceneController.notifyClicked()
    }

    override fun getTimer() = sceneController.getTimer()

    override fun resetUi() {
        sceneController.resetUi()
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

    override fun getScene(): AdInstance = sceneController.getScene()

    override fun destroy() {
        sceneController.destroy()
    }
}
