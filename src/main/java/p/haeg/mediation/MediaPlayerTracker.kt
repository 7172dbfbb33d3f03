/*
 * Mutes a MediaPlayer found inside an ad object and reports its duration to a PlaybackCallback. If
 * no MediaPlayer is found, it hands the object to a URL-based source instead. Construction sets up
 * tracking, start begins it, and track does the lookup. A player that is already playing is
 * reported at once, except for PANGLE; otherwise the report waits for the first rendered video
 * frame.
 */
package p.haeg.mediation

import android.media.MediaPlayer
import com.mibefen.sdk.engine.AdSdk

internal class MediaPlayerTracker(playerParams: PlayerParams) :
    BasePlayerAd(playerParams),
    PlayerAdContract {

    init {
        initTracking()
    }

    override fun start() {
       startPlayerTracking()
    }

    override fun track(
        instance: Any?,
        callback: PlaybackCallback,
    ) {
        // Returns without ever calling the callback when the feature gate is off or there is no
        // instance to search.
        if (!FeatureGate.isEnabled() || instance == null) return
        // The lambda gets a nullable player, and trackVolume does nothing on null, so only the
        // null case reaches UrlSceneSource.
        findPlayer(MediaPlayer::class.java, instance){ player ->
            trackVolume(player, callback)
            if (player == null) {
                UrlSceneSource(playerParams).track(instance, callback)
            }
        }
    }

    private fun trackVolume(player: MediaPlayer?, callback: PlaybackCallback) {
        player?.apply {
            // For PANGLE even a playing player takes the listener path, so its duration is
            // reported only on a later rendering-start event.
            if (isPlaying && playerParams.adSdk != AdSdk.PANGLE) {
                trackWithDuration(this, callback, duration)
            } else {
                // This replaces any info listener already set on the player.
                setOnInfoListener { mediaPlayer, what, _ ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        trackWithDuration(mediaPlayer, callback, mediaPlayer.duration)
                        // Clearing the listener makes the report fire at most once for this
                        // player.
                        setOnInfoListener(null) // Remove listener after it's triggered
                    }
                    false // Return false to indicate that we didn't consume the info listener
                }
            }
            // Both branches mute here, so sound is off while waiting for the first frame;
            // trackWithDuration mutes a second time when it reports.
            muteVolume(this) // Mute the volume immediately
        }
    }

    private fun trackWithDuration(player: MediaPlayer?, callback: PlaybackCallback, duration: Int) {
        muteVolume(player)
        notifyDuration(callback, duration)
    }

    private fun muteVolume(mediaPlayer: MediaPlayer?) {
        try {
            mediaPlayer?.setVolume(0f, 0f)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * The earlier mute state is Unknown because this code never reads the player's volume before
     * muting; isMute is always true, and the Int duration is widened to Long.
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
