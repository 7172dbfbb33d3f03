package io.adn.sdk.internal

import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity

internal class FullscreenDismissHandler(
    private val activity: FullscreenAdActivity,
) {
    /**
     * Ticks of any other kind, and dismissals from other origins, are ignored.
     */
    fun handle(event: Tickable) {
        // Only a dismissal initiated by the user closes the activity
        if (event is DismissAction && event.origin == CloseReason.User) {
            // Set before finish() so that teardown can tell a user close apart.
            activity.dismissedByUser = true
            activity.finish()
        }
    }
}
