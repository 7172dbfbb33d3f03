/*
 * Handles Unity video playback. It registers itself at construction and hides Unity's
 * VideoPlayerView inside an activity when allowed. It can also mute a player while reporting its
 * earlier state, and pass playback results to a callback.
 */
package p.haeg.mediation

import android.app.Activity
import com.unity3d.services.ads.video.VideoPlayerView

class UnityVideoAdapter(
    playerParams: PlayerParams
) : BaseVideoAdapter(playerParams), PlayerAdContract {

    init {
        registerSelf()
    }

    override fun attachPlayer(player: Any?, callback: PlaybackCallback) {
        // Acts only when the feature gate is on, the Unity class exists and player is an Activity.
        // The callback is never called here.
        if (FeatureGate.isEnabled() && AppUtils.hasClass("com.unity3d.services.ads.video.VideoPlayerView")) {
            (player as? Activity)?.let {
                ViewHider.hide(it, arrayOf("com.unity3d.services.ads.video.VideoPlayerView"))
            }
        }
    }

    override fun release() { }

    // Mutes the player and returns the state it had before
    fun toggleMute(player: VideoPlayerView): MuteState {
        with(player) {
            // Only a volume of exactly 0 counts as muted. Any other value, such as 0.5, is set to
            // 0 and reported as UnMuted.
            if (volume == 0f) return MuteState.Muted
            volume = 0f
            return MuteState.UnMuted
        }
    }

    fun reportPlaybackState(
        adListener: PlaybackCallback,
        playbackState: MuteState,
        duration: Long
    ) {
        // The state and duration are wrapped in a PlaybackResult whose boolean is always true.
        adListener.onPlaybackResult(PlaybackResult(playbackState, true, duration))
    }

}
