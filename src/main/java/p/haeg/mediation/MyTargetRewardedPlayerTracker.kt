/*
 * Mutes a MediaPlayer found in a myTarget rewarded ad and reports its duration to a
 * PlaybackCallback. When no MediaPlayer is found, it falls back to the RefPlayerTracker parent,
 * which uses the given config and ref id. initialize runs on construction, and start and track are
 * called afterwards.
 */
package p.haeg.mediation

import android.media.MediaPlayer

internal class MyTargetRewardedPlayerTracker(config: PlayerRefConfig?, playerParams: PlayerParams) : RefPlayerTracker(config, playerParams, AdRefId.MYTARGET_REWARDED_JSON_EXOPLAYER) {

    init {
        initialize()
    }

    override fun start() {
        startPlayerTracking()
    }

    override fun track(instance: Any?, callback: PlaybackCallback) {
        if (!FeatureGate.isEnabled() || instance == null) return
        // apply returns its non-null receiver, so super.track runs only when findPlayer yields no
        // MediaPlayer.
        findPlayer(MediaPlayer::class.java, instance){ playerInstance ->
            playerInstance?.apply {
                // A playing player is reported at once here, with no ad SDK exception.
                if (isPlaying) {
                    trackVolumeWithDuration(this, callback, duration)
                } else {
                    setOnInfoListener { mediaPlayer, what, _ ->
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            trackVolumeWithDuration(mediaPlayer, callback, mediaPlayer.duration)
                            // Clearing the listener limits the report to the first rendering-start
                            // event.
                            setOnInfoListener(null) // Remove listener after it's triggered
                        }
                        false // Return false to indicate that we didn't consume the info listener
                    }
                }
                // Muting happens right away in both branches, before any report.
                mute(this) // Mute the volume immediately
            } ?: super.track(instance, callback)
        }
    }

    private fun trackVolumeWithDuration(player: MediaPlayer?, callback: PlaybackCallback,duration: Int) {
        mute(player)
        notifyDuration(callback, duration)
    }

    private fun mute(mediaPlayer: MediaPlayer?) {
        try {
            mediaPlayer?.setVolume(0f, 0f)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * The previous volume is never read, so the state is Unknown while isMute is always true.
     */
    private fun notifyDuration(callback: PlaybackCallback, value: Int) {
        callback.onPlaybackResult(
            PlaybackResult(
                playbackState = MuteState.Unknown,
                isMute = true,
                duration = value.toLong()
            )
        )
    }
}
