/*
 * Builds an ExoPlayer listener that reacts to just one kind of event. Each playback state change
 * is queued on AdExecutor as a PlaybackStateCallback, which calls onReady when that state is
 * ready. Every other Player.Listener callback has an empty body.
 */
package p.haeg.mediation

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline

object PlayerListenerFactory {
    @JvmStatic
    fun createPlayerListener(onReady: () -> Unit): Player.Listener {
        return object : Player.Listener {
            /**
             * The state is captured per event. A READY that is quickly followed by another state
             * still triggers onReady when its queued task runs. Each READY event queues its own
             * call, so onReady can run more than once.
             */
            override fun onPlaybackStateChanged(state: Int) {
                AdExecutor.execute(PlaybackStateCallback(state, onReady))
            }

            /**
             * These empty overrides make the listener ignore every other event.
             */
            override fun onEvents(player: Player, events: Player.Events) {}
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
            override fun onMediaItemTransition(item: MediaItem?, reason: Int) {}
            override fun onPlaylistMetadataChanged(metadata: MediaMetadata) {}
            override fun onIsLoadingChanged(isLoading: Boolean) {}
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
            override fun onPlayerError(error: PlaybackException) {}
            override fun onPositionDiscontinuity(reason: Int) {}
            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
            }

            override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
            override fun onIsPlayingChanged(isPlaying: Boolean) {}
            override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
            override fun onRepeatModeChanged(repeatMode: Int) {}
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        }
    }
}
