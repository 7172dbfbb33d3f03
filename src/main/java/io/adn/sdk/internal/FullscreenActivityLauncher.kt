/*
 * Starts FullscreenAdActivity from the given activity with an explicit intent that carries no
 * extras.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.content.Intent
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity

internal class FullscreenActivityLauncher(
    private val activity: Activity,
) {
    fun launch() {
        activity.startActivity(Intent(activity, FullscreenAdActivity::class.java))
    }
}
