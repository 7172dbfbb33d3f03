/*
 * Starts the fullscreen ad activity. It maps the ad's configured orientation to an ActivityInfo
 * constant, stores the scene controller and activity config in FullscreenAdActivity's static
 * fields, then launches on the main dispatcher.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.content.pm.ActivityInfo
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FullscreenOrientationLauncher(
    private val activity: Activity,
    private val navigator: AdSceneController,
) {

    suspend fun launch() {
        val config = navigator.ad.config
        // Without a configured orientation the activity keeps its current one
        val orientation = when (config.orientation) {
            null -> activity.requestedOrientation
            Orientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Orientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val activityConfig = FullscreenActivityConfig(orientation, config.keepScreenOn, config.adRestoreEnabled)
        // Both static fields are assigned before the launch below, so anything reading them while
        // the activity starts sees this ad.
        FullscreenAdActivity.sceneController = navigator
        FullscreenAdActivity.activityConfig = activityConfig
        // The Activity launch runs on Main because launch() may be called from any coroutine
        // context.
        withContext(Dispatchers.Main) {
            FullscreenActivityLauncher(
                activity = activity,
            ).launch()
        }
    }
}
