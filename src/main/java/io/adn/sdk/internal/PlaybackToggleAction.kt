/*
 * Applies a fixed state to a player: plays when playing is true, pauses otherwise.
 */
package io.adn.sdk.internal

internal class PlaybackToggleAction(
    private val player: VideoPlayer,
    private val playing: Boolean,
) {
    fun toggle() = when (playing) {
        true -> player.play()
        false -> player.pause()
    }
}
