/*
 * Runs at most one progress-polling coroutine on the main dispatcher and forwards player progress
 * to the callback.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.ExoPlayer

internal class JobRunner<T>(val callback: (T) -> Unit) {
    var job: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    /** Reports the player's progress to the callback while it plays ([ExoPlayerPositionPoller]). */
    fun start(player: ExoPlayer) {
        // The previous job is cancelled first so two pollers never report at once.
        job?.cancel()
        @Suppress("UNCHECKED_CAST")
        job = scope.launch { ExoPlayerPositionPoller(callback as (PlaybackProgress) -> Unit, player).poll() }
    }

    fun stopProgressTracking() {
        // Clearing the reference lets a later start begin fresh, and calling stop twice has no
        // further effect.
        job?.cancel()
        job = null
    }
}
