/*
 * Mutes an ExoPlayer passed in as an untyped instance and reports to a PlaybackCallback whether it
 * was muted before, along with its duration. attach mutes the player at once and stores the
 * earlier state in initialMuteState. If the player is already playing, the result is reported
 * right away; otherwise a Player.Listener is registered and reports when playback starts.
 * dispatchState removes that listener and clears the stored player and listener before calling
 * onResult. release does the same cleanup without reporting.
 */
package p.haeg.mediation

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerMuteAd(playerParams: PlayerParams) : BasePlayerAd(playerParams), PlayerAdContract {

    /**
     * The player and listener are held only while waiting for playback to start; dispatchState and
     * release both set them back to null.
     */
    private var exoPlayer: ExoPlayer? = null
    private var listener: Player.Listener? = null
    /**
     * This is the state before attach muted the player. Without it, a later report would read the
     * volume that is already 0 and say Muted. For example, with volume 0.7 at attach the volume is
     * set to 0, this field holds UnMuted, and the report gives UnMuted.
     */
    private var initialMuteState: MuteState? = null

    init {
        init()
    }

    /**
     * Mutes the player if it is not muted yet and returns the state it had before.
     */
    private fun toggleMute(player: ExoPlayer): MuteState {
        // This is an exact comparison, so any nonzero volume such as 0.01 counts as unmuted and is
        // then set to 0.
        if (player.volume == 0.0f) {
            return MuteState.Muted
        } else {
            player.volume = 0f
            return MuteState.UnMuted
        }
    }

    override fun release() {
        clearState()
        // Errors from removing the listener are swallowed, so the fields below are always cleared.
        try {
            listener?.let { exoPlayer?.removeListener(it) }
        } catch (_: Throwable) {
        }
        exoPlayer = null
        listener = null
    }

    private fun reportPlayingState(
        player: ExoPlayer,
        callback: PlaybackCallback
    ) {
        // Mutes here only when attach did not record a state, so a player that attach already
        // muted is not muted a second time.
        val muteState = initialMuteState ?: toggleMute(player)
        val duration = player.duration

        dispatchState(callback, muteState, duration)
    }

    override fun attach(
        instance: Any?,
        callback: PlaybackCallback
    ) {
        // In both early returns the callback is never called.
        if (instance == null) return
        if (!AppUtils.isClassAvailable("androidx.media3.exoplayer.ExoPlayer")) return

        withInstance(ExoPlayer::class.java, instance) { player ->
            player?.let {
                // The player is muted as soon as it is attached, even if it never starts playing;
                // the returned state is kept here, so a later report sees the state it had before.
                initialMuteState = toggleMute(it)
                // If the player is already playing, no listener is registered; the report happens
                // now.
                if (it.isPlaying) {
                    reportPlayingState(it, callback)
                } else {
                    if (AppUtils.isClassAvailable("androidx.media3.common.Player")) {
                        try {
                            exoPlayer = it
                            listener = object : Player.Listener {
                                override fun onIsPlayingChanged(isPlaying: Boolean) {
                                    // Only a change to playing triggers the report; pauses are
                                    // ignored.
                                    if (isPlaying) reportPlayingState(it, callback)
                                }
                            }
                            listener?.let(it::addListener)
                        } catch (e: Exception) {
                            ErrorReporter.report(e)
                        }
                    }
                }
            }
        }
    }

    private fun dispatchState(
        callback: PlaybackCallback,
        playbackState: MuteState,
        duration: Long
    ) {
        try {
            // The listener is detached before onResult, so playback that stops and starts again
            // does not send a second report.
            listener?.let { exoPlayer?.removeListener(it) }
        } catch (_: Throwable) {
        }
        exoPlayer = null
        listener = null

        // The second argument is always true on this path.
        callback.onResult(PlaybackResult(playbackState, true, duration))
    }

    companion object
}
