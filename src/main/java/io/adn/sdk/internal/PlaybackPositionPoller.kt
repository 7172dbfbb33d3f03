/*
 * Every 300 ms, while a media player exists, stores the playback position as the resume point and
 * reports progress against the duration.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.delay

internal class PlaybackPositionPoller(private val owner: VideoPlayerView2) {
    suspend fun poll() {
        // Loops until the calling coroutine is cancelled; delay is where the cancellation takes
        // effect.
        while (true) {
            val pos = owner.getPlaybackPosition()
            if (owner.mediaPlayer != null) {
                with(owner) {
                    resumePosition = pos
                    onProgress?.invoke(PlaybackProgress(pos, duration.toLong()))
                }
            }
            delay(300)
        }
    }
}
