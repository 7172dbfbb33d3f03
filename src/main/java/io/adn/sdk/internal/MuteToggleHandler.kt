/*
 * Applies a mute toggle by sending the player's mute tracking events, then setting isMuted on the
 * UI state's video asset, which must be a Video or the cast throws.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.flow.update

internal class MuteToggleHandler(private val receiver: VideoSceneFacade) : (Boolean) -> Unit {
    override fun invoke(isMuted: Boolean) {
        receiver.adPlayer?.sendTrackingEvents(isMuted)
        receiver.mutableUiState.update {
            it.copy(
                asset = (it.asset as Video).copy(isMuted = isMuted)
            )
        }
    }
}
