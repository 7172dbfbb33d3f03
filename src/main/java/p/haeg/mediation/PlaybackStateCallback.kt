/*
 * Wraps one reported player state as a task that runs onReady only when that state is
 * Player.STATE_READY.
 */
package p.haeg.mediation

import com.google.android.exoplayer2.Player

internal class PlaybackStateCallback(
    private val playbackState: Int,
    private val onReady: () -> Unit
) : () -> Unit {
    fun invokeIfReady() {
        if (playbackState == Player.STATE_READY) {
            onReady()
        }
    }

    override fun invoke() {
        invokeIfReady()
    }

}
