package io.adn.sdk.internal.ui.fullscreen

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import io.adn.sdk.internal.AdSceneController
import io.adn.sdk.internal.CloseReason
import io.adn.sdk.internal.FullscreenActivityConfig
import io.adn.sdk.internal.FullscreenContent
import io.adn.sdk.internal.FullscreenDismissHandler
import kotlinx.coroutines.launch

/**
 * Shows a fullscreen ad: the scenes of the [sceneController] that [io.adn.sdk.internal.FullscreenOrientationLauncher]
 * stored before starting it, in the orientation and with the screen flags of the [activityConfig]. A user close
 * finishes it; leaving it any other way dismisses the ad as a system close.
 */
internal class FullscreenAdActivity : ComponentActivity() {
    /** Set when the ad's own close button finished the activity. */
    var dismissedByUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller is held only in the static field. With none stored, the activity finishes
        // at once and shows nothing.
        val controller = sceneController ?: return finish()
        activityConfig?.let { config ->
            config.orientation?.let { requestedOrientation = it }
            if (config.keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // FullscreenContent is the compiled form of the screen's composable lambda.
        @Suppress("UNCHECKED_CAST")
        setContent(content = FullscreenContent(controller) as @Composable () -> Unit)
        val dismissHandler = FullscreenDismissHandler(this)
        // lifecycleScope stops this collection when the activity is destroyed.
        lifecycleScope.launch { controller.emitEventsOut.collect { dismissHandler.handle(it) } }
        // lifecycleScope runs on Dispatchers.Main.immediate, so the collector above is already
        // running when this is called.
        controller.onActivityShown(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false during a configuration change, so recreating the activity does not
        // dismiss the ad.
        if (isFinishing && !dismissedByUser) sceneController?.dismiss(CloseReason.System)
    }

    /**
     * These are statics shared by every instance. Each launch overwrites what the previous one
     * stored.
     */
    companion object {
        /** The ad that the next activity shows. */
        @JvmStatic
        var sceneController: AdSceneController? = null

        /**
         * When null, neither an orientation nor the keep-screen-on flag is applied.
         */
        @JvmStatic
        var activityConfig: FullscreenActivityConfig? = null
    }
}
