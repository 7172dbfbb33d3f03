package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnClickElement

/**
 * Drives one scene of a fullscreen ad ([SceneDelegate], and the view model of each scene type that
 * forwards to it): preparing its assets, showing it, pauses and returns, clicks, skip and close,
 * and the metrics of its show; destroy comes from Destroyable.
 */
internal interface AdSessionController : Destroyable {
    fun getScene(): AdInstance

    fun getState(): Payload

    fun getTimer(): MainScopeStateHolder

    fun setListener(listener: AdSceneController)

    /** The scene goes to the background (the app is left, or a scene is laid over it). */
    fun markPaused()

    /** The scene comes back from the background. */
    fun onPause()

    fun resetUi()

    /**
     * A click on an element of the scene; [partial] separates programmatic clicks from user taps.
     */
    fun onElementClicked(position: ClickPosition?, element: AdnClickElement, partial: Boolean)

    /** A later scene was clicked. */
    fun onClicked()

    /** The scene is shown. */
    fun onShown()

    fun openPrivacyPolicy()

    fun clearUiState()

    fun close(auto: Boolean)

    fun buildMetrics(): SceneCloseMetrics

    /** The scene is skipped: its assets were not ready when its turn came. */
    fun onSkipped()

    /**
     * Suspends until the assets are prepared. A scene whose assets aren't ready when its turn
     * comes is skipped through onSkipped.
     */
    suspend fun prepareAssets(activity: Activity)
}
