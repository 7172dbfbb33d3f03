/*
 * Mutes a PubMatic POBVideoPlayerView found in an ad object and reports its prior mute state and
 * duration. track runs only when the feature gate is on and the PubMatic view class is present.
 * The state check then runs through AdExecutor. A view that is already playing is handled at once.
 * Otherwise a wrapper listener forwards every event to the view's existing listener, and on
 * onStart it mutes, reports and restores the original listener.
 */
package p.haeg.mediation

import com.pubmatic.sdk.video.player.POBVideoPlayer
import com.pubmatic.sdk.video.player.POBVideoPlayerView

internal class PubMaticVideoTracker(playerParams: PlayerParams) :
    BasePlayerAd(playerParams),
    PlayerAdContract {

    init {
        initTracking()
    }

    override fun start() {
       startPlayerTracking()
    }

    override fun track(instance: Any?, callback: PlaybackCallback) {
        // The class check runs before POBVideoPlayerView::class.java is touched, since loading
        // that type fails on the JVM when the SDK is absent.
        if (!FeatureGate.isEnabled() || !AppUtils.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView")) return
        if (instance == null) return

        findPlayer(POBVideoPlayerView::class.java, instance) { player ->
            player?.apply {
                // The playing check and muting run through AdExecutor, not inline in the
                // findPlayer callback.
                AdExecutor.execute {
                    if (playerState == POBVideoPlayer.VideoPlayerState.PLAYING) {
                        toggleMute(this, callback)
                    } else {
                        attachListener(this, callback)
                    }
                }
            }
        }
    }

    private fun toggleMute(playerView: POBVideoPlayerView, callback: PlaybackCallback) {
        // UnMuted means this code had to mute the view, and Muted means it was already silent;
        // either way isMute is true after this call.
        val state: MuteState = if (!playerView.isMute) {
            playerView.mute()
            MuteState.UnMuted
        } else {
            MuteState.Muted
        }
        notifyPlaybackState(callback, state, playerView.mediaDuration.toLong())
    }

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

    private fun attachListener(playerView: POBVideoPlayerView, callback: PlaybackCallback) {
        // The existing listener is found by searching the view with
        // InterstitialLoader.findObjectOfType. If the listener class is missing, it is null and
        // the wrapper forwards nothing.
        @Suppress("UNCHECKED_CAST")
        val originalListener = if (AppUtils.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView\$POBVideoPlayerListener")) InterstitialLoader.findObjectOfType(
            POBVideoPlayerView.POBVideoPlayerListener::class.java,
            playerView,
            0
        ) else null

        // setListener replaces the original listener, so each override must forward its event to
        // keep PubMatic's own handling working.
        playerView.setListener(object : POBVideoPlayerView.POBVideoPlayerListener {
            override fun onReadyToPlay(view: POBVideoPlayerView) {
                originalListener?.onReadyToPlay(view)
            }

            override fun onStart() {
                originalListener?.onStart()
                // Mutes and reports on the first start, then puts the original listener back so
                // the wrapper handles only one onStart. With no original listener the wrapper
                // stays, and each later onStart mutes and reports again.
                toggleMute(playerView, callback)
                originalListener?.let { playerView.setListener(it) }
            }

            override fun onPause() {
                originalListener?.onPause()
            }

            override fun onResume() {
                originalListener?.onResume()
            }

            override fun onProgressUpdate(videoDuration: Int) {
                originalListener?.onProgressUpdate(videoDuration)
            }

            override fun onBufferUpdate(percentage: Int) {
                originalListener?.onBufferUpdate(percentage)
            }

            override fun onMute(muted: Boolean) {
                originalListener?.onMute(muted)
            }

            override fun onClick() {
                originalListener?.onClick()
            }

            override fun onFailure(errorCode: Int, description: String) {
                originalListener?.onFailure(errorCode, description)
            }

            override fun onCompletion() {
                originalListener?.onCompletion()
            }
        })
    }
}
