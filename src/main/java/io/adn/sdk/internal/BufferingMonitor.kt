/*
 * Reports the playback position, in seconds, at which an ExoPlayer stall began. reportBuffering is
 * called with each playback state. A buffering state can fire onBufferingUpdate once, and then
 * reported blocks further reports until a non-buffering state clears it.
 */
package io.adn.sdk.internal

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

internal class BufferingMonitor(
    private val onBufferingUpdate: (Double) -> Unit
) {

    private var reported = false

    fun reportBuffering(
        player: ExoPlayer,
        playbackState: Int,
        lastState: Int? = null,
        force: Boolean? = null
    ) {
        // Any exception thrown while reading the player is swallowed.
        runCatching {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    if (!reported) {
                        val currentMs = player.currentPosition
                        val bufferedRemainingMs = player.bufferedPosition - currentMs
                        // A report needs playback to be wanted, less than one second buffered
                        // ahead, a fresh entry into buffering or a force, and a position past zero
                        // unless the previous state was ready. For example, a position of 12,345
                        // ms reports 12.3.
                        val shouldReport =
                            player.playWhenReady &&
                                bufferedRemainingMs < 1000L &&
                                (force == true || lastState == null || lastState != Player.STATE_BUFFERING) &&
                                (currentMs > 0L || lastState == Player.STATE_READY)

                        if (shouldReport) {
                            val second = currentMs / 1000.0
                            // Rounded to one decimal place.
                            val buffering = Math.rint(second * 10) / 10
                            reported = true
                            onBufferingUpdate(buffering)
                        }
                    }
                }

                else -> reported = false
            }
        }
    }
}
