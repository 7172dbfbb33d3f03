package io.adn.sdk.internal

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

internal class PlaybackListener(private val state: AdExoPlayerImpl) : Player.Listener {

    /**
     * Shared by the STATE_ENDED route and the repeat-transition route, so completion is emitted
     * once per listener.
     */
    private var completionReported: Boolean = false

    /** True after [onRenderedFirstFrame] has fired once, so later frames don't re-emit. */
    private var firstFrameRendered: Boolean = false

    override fun onPlaybackStateChanged(playbackState: Int) {
        val previous = state.lastPlaybackState
        // The previous state is saved before it is overwritten, so reportState can see the
        // transition.
        state.lastPlaybackState = playbackState

        state.callbacks?.let { cb ->
            state.player?.let { p ->
                cb.reportBuffering(p, playbackState, lastState = previous)
            }
        }

        // This runs after reportState, so callbacks see the ENDED state before completion is
        // reported.
        if (playbackState == Player.STATE_ENDED) reportCompletion()
    }

    /**
     * Single gated completion-emit. Completion is reported on EITHER a repeat media-item
     * transition OR the player reaching STATE_ENDED. Both routes funnel here so they can never
     * double-emit: the first to fire flips [completionReported], the second no-ops.
     *
     * Reports a final progress of the player's full duration, then the completion state.
     */
    private fun reportCompletion() {
        if (completionReported) return
        // With no player, the flag stays unset, so a later route can still report completion.
        val player = state.player ?: return
        completionReported = true
        // Position and duration are both set to the duration, so the final progress reads as 100%.
        state.progressTracker.callback?.invoke(PlaybackProgress(player.duration, player.duration))
        state.config.onStateChange(PlayerReadyState)
    }

    /**
     * Forwards a player error to the `onVideoError` callback as
     * `VideoError: <error code name> - <message>`.
     */
    override fun onPlayerError(error: PlaybackException) {
        state.config.onVideoError(buildString {
            append("VideoError: ")
            append(error.errorCodeName)
            append(" - ")
            append(error.message)
        })
    }

    /**
     * Fires `onFirstFrame` EXACTLY ONCE — on the first frame ExoPlayer renders;
     * [firstFrameRendered] guards against re-emitting.
     */
    override fun onRenderedFirstFrame() {
        if (firstFrameRendered) return
        firstFrameRendered = true
        state.config.onFirstFrame()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val p = state.player ?: return
        val mapped: PlaybackState = when {
            isPlaying -> PlaybackStartedState
            // Playback stopped because the video ended.
            state.lastPlaybackState == Player.STATE_ENDED -> PlayerReadyState
            // Pause; isAuto is set when the player still wants to play but is buffering.
            else -> PausedState(
                p.currentPosition,
                p.playWhenReady && state.lastPlaybackState == Player.STATE_BUFFERING,
            )
        }
        state.config.onStateChange(mapped)
        // Stop the progress poller; start a fresh one while playing.
        state.progressTracker.job?.cancel()
        // Clearing the job before any restart ensures at most one progress poller runs at a time.
        state.progressTracker.job = null
        if (isPlaying) {
            state.progressTracker.start(p)
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        state.callbacks?.let { cb ->
            state.player?.let { p ->
                cb.reportBuffering(p, p.playbackState, force = isLoading)
            }
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // A repeat transition means the item played to its end.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) reportCompletion()
    }
}
