package io.adn.sdk.publisher

/**
 * A scope for rendering native ad content.
 *
 * This scope provides access to the ad's rendering information and methods
 * to notify the SDK of user interactions with the ad.
 *
 * @param renderingInfo The AdnNativeAdRenderer containing the ad's data and views.
 * @param interactionHandler Receives the interaction notifications.
 */
class AdnNativeAdScope(
    val renderingInfo: AdnNativeAdRenderer,
    private val interactionHandler: AdnNativeInteractionHandler
) {
    /**
     * Notifies the SDK that an element of the ad has been clicked.
     *
     * You should call this method from the `onClick` listener of any view that
     * represents a clickable part of the ad.
     *
     * @param clickedElement The [AdnClickElement] that was clicked.
     */
    fun notifyAdElementClicked(clickedElement: AdnClickElement) {
        // Does nothing if the SDK has not yet set a click callback on the handler.
        interactionHandler.notifyClick(clickedElement)
    }

    /**
     * Reports the new mute state, not a toggle request; pass true when muted.
     */
    fun notifyMuteToggle(isMuted: Boolean) {
        interactionHandler.notifyMuteToggle(isMuted)
    }

    /**
     * Like the other notifications, this is dropped silently if no callback is set.
     */
    fun notifyReleaseMediaPlayer() {
        interactionHandler.notifyReleaseMediaPlayer()
    }
}
