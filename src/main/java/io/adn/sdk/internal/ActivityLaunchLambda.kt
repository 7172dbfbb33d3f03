/*
 * Suspending lambda object that, when invoked in a coroutine, calls launch on the held fullscreen
 * orientation launcher.
 */
package io.adn.sdk.internal

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

internal class ActivityLaunchLambda(
    private val launcher: FullscreenOrientationLauncher,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        launcher.launch()
    }
}
