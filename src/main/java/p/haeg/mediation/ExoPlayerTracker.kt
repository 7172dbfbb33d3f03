/*
 * Finds an ExoPlayer inside a given object, mutes it, and reports its earlier mute state and
 * duration to a PlaybackCallback. startTracking mutes at once, then reports immediately if the
 * player is already playing; otherwise it attaches a listener from PlayerListenerFactory that
 * reports later. Each report first detaches and forgets the held player and listener, and release
 * does the same after resetting base tracking.
 */
package p.haeg.mediation

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class ExoPlayerTracker(playerParams: PlayerParams) : BasePlayerAd(playerParams), PlayerAdContract {

    /**
     * Held only while a listener waits for playback, so clearPlayer can detach it.
     */
    private var playerListener: Player.Listener? = null
    private var exoPlayer: ExoPlayer? = null
    private var initialMuteState: MuteState? = null

    init {
        initialize()
    }

    // Mutes the player and reports whether it was already muted.
    private fun toggleMute(player: ExoPlayer): MuteState {
        return when {
            player.getVolume() == 0f -> MuteState.Muted
            else -> {
                player.setVolume(0f)
                MuteState.UnMuted
            }
        }
    }

    override fun release() {
        resetTracking()
        clearPlayer()
    }

    override fun startTracking(
        methodOwner: Any?,
        callback: PlaybackCallback
    ) {
        // Tracking needs the collection feature, a non-null owner and the ExoPlayer class on the
        // classpath; otherwise the callback is never invoked.
        if (FeatureGate.isPlayerCollectionEnabled() && methodOwner != null &&
            "com.google.android.exoplayer2.ExoPlayer".isClassAvailable()
        ) {
            findObjectOfType(ExoPlayer::class.java, methodOwner) { player ->
                player?.let {
                    // Example: a player at volume 0.5 is muted here, initialMuteState becomes
                    // UnMuted, and that is what the callback receives.
                    initialMuteState = toggleMute(player)
                    if (player.isPlaying) {
                        notifyPlayerState(player, callback)
                    } else if ("com.google.android.exoplayer2.Player".isClassAvailable()) {
                        // The listener path also needs the Player class; an error while attaching
                        // is reported and no callback follows.
                        try {
                            exoPlayer = player
                            playerListener = PlayerListenerFactory.createPlayerListener {
                                notifyPlayerState(player, callback)
                            }
                            playerListener?.let {
                                player.addListener(it)
                            }
                        } catch (e: Exception) {
                            ErrorReporter.report(e)
                        }
                    }
                }
            }
        }
    }

    private fun notifyPlayerState(
        player: ExoPlayer,
        callback: PlaybackCallback,

    ) {
        // Reports the mute state read by startTracking, before its mute took effect.
        val muteState = initialMuteState ?: toggleMute(player)
        reportState(
            callback = callback,
            muteState,
            duration = player.getDuration()
        )
    }

    private fun reportState(
        callback: PlaybackCallback,
        playbackState: MuteState,
        duration: Long
    ) {
        // Detaching before the callback stops the listener from reporting again.
        clearPlayer()
        callback.onPlaybackResult(
            PlaybackResult(
                muteState = playbackState,
                isNativeControllerProvided = true,
                durationMs = duration
            )
        )
    }

    private fun clearPlayer() {
        // Removal errors are ignored so both fields are still reset.
        runCatching {
            playerListener?.let { listener ->
                exoPlayer?.removeListener(listener)
            }
        }
        playerListener = null
        exoPlayer = null
    }

    companion object
}
