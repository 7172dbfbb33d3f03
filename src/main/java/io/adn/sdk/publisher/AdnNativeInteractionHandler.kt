/*
 * Forwards click, mute and media-release events to optional internal callbacks, and drops each
 * event while its callback is unset.
 */
package io.adn.sdk.publisher

import android.view.View

class AdnNativeInteractionHandler {
    internal var onAdElementClick: ((AdnClickElement) -> Unit)? = null
    internal var onMuteToggle: ((Boolean) -> Unit)? = null
    internal var onReleaseMediaPlayer: (() -> Unit)? = null

    fun addClickableView(element: AdnClickElement, view: View) {
        // Replaces any earlier click listener, so a view reports only the last element registered
        // for it.
        view.setOnClickListener {
            notifyClick(element)
        }
    }

    fun notifyClick(element: AdnClickElement) {
        onAdElementClick?.invoke(element)
    }

    fun notifyMuteToggle(isMuted: Boolean) {
        onMuteToggle?.invoke(isMuted)
    }

    fun notifyReleaseMediaPlayer() {
        onReleaseMediaPlayer?.invoke()
    }
}
