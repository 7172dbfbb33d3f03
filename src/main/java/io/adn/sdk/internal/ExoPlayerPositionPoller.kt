/*
 * Sends the player's position and duration to the callback every 300 ms, starting after a first
 * 300 ms wait.
 */
package io.adn.sdk.internal

import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.delay

public class ExoPlayerPositionPoller(
    private val callback: (PlaybackProgress) -> Unit,
    private val player: ExoPlayer
) {
    public suspend fun poll() {
        delay(300L)
        // Runs until the calling coroutine is cancelled at a delay.
        while (true) {
            callback(PlaybackProgress(player.currentPosition, player.duration))
            delay(300L)
        }
    }
}
