package p.haeg.mediation

import com.facebook.ads.MediaViewVideoRenderer

internal class MediaViewVideoTracker(playerParams: PlayerParams) :
    BasePlayerAd(playerParams),
    PlayerAdContract {

    init {
        initTracking()
    }

    override fun start() {
       startPlayerTracking()
    }

    /**
     * Track the player instance and extract video view info.
     */
    override fun track(instance: Any?, callback: PlaybackCallback) {
        if (instance == null) return
        // Guards against the Facebook renderer class being absent at runtime, which would
        // otherwise throw on the class reference below.
        if (!AppUtils.isClassAvailable("com.facebook.ads.MediaViewVideoRenderer")) return
        findPlayer(MediaViewVideoRenderer::class.java, instance) { player ->
            player?.apply { trackPlayback(this, callback) }
        }
    }

    /**
     * Handles muting and notifies the callback with playback details.
     */
    private fun trackPlayback(player: MediaViewVideoRenderer, callback: PlaybackCallback) {
        notifyPlaybackState(callback, toggleMute(player), player.duration.toLong())
    }

    /**
     * Mutes the player if needed and returns the mute state it had before.
     */
    private fun toggleMute(player: MediaViewVideoRenderer): MuteState {
        // An exact zero counts as already muted; any other volume is forced to zero and reported
        // as unmuted, the state it had before.
        return if (player.getVolume() == 0F) MuteState.Muted else {
            player.setVolume(0F)
            MuteState.UnMuted
        }
    }

    /**
     * Notifies the callback of the current playback state.
     */
    private fun notifyPlaybackState(
        callback: PlaybackCallback,
        playbackState: MuteState,
        duration: Long
    ) {
        callback.onPlaybackResult(
            PlaybackResult(
                playbackState = playbackState,
                isMute = true,
                duration = duration
            )
        )
    }
}
