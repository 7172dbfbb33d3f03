/*
 * Applies a fixed mute flag to a VideoPlayer from a coroutine.
 */
package io.adn.sdk.internal

class MuteSetter(
    private val player: VideoPlayer,
    private val mute: Boolean,
) {
    @JvmName("run")
    suspend fun run() {
        player.setMute(mute)
    }
}
