/*
 * Finds a PubMatic video player view in a player object and stops it from playing. A view that is
 * already playing is stopped at once. Otherwise its listener is swapped for one that stops
 * playback on ready, start and resume. The listener that was in place is read from the view by
 * reflection and set back each time the view is stopped, so once a listener was saved, later
 * events reach it again. PlayerHelper is given attachPlayer as a callback, and release passes
 * teardown to it.
 */
package p.haeg.mediation

import com.pubmatic.sdk.video.player.POBVideoPlayer
import com.pubmatic.sdk.video.player.POBVideoPlayerView

class PubMaticVideoAdapter(eventBus: EventDispatcher, playerParams: PlayerParams) :
    BasePlayerAd(playerParams) {

    /**
     * attachPlayer is passed as a function reference so the helper can call it with player
     * objects.
     */
    private val playerHelper = PlayerHelper(
        eventBus,
        playerParams,
        ::attachPlayer
    )

    override fun release() {
        playerHelper.release()
    }

    // Stops the player and sets the given listener on it, if any.
    private fun POBVideoPlayerView.resetPlayer(
        listener: POBVideoPlayerView.POBVideoPlayerListener? = null
    ) {
        stop()
        // A null listener leaves whatever listener is set untouched.
        listener?.let { this.setListener(it) }
    }

    override fun attachPlayer(player: Any?) {
        // Nothing is done when the PubMatic player class is absent or the player is null.
        if (AppUtils.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView")) {
            player?.let { any ->
                extractPlayer(POBVideoPlayerView::class.java, any) { playerView ->
                    playerView?.let {
                        try {
                            // A view that is already playing is only stopped; returning from the
                            // lambda skips the listener swap below.
                            if (it.playerState == POBVideoPlayer.VideoPlayerState.PLAYING) {
                                it.resetPlayer()
                                return@extractPlayer
                            }
                        } catch (th: Throwable) {
                            ErrorReporter.report(th)
                        }

                        try {
                            val existingListener = if (AppUtils.isClassAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView\$POBVideoPlayerListener")) {
                                // getField is asked for the index-0 field of the listener type on
                                // the view. If the listener interface class is absent, null is
                                // used and the stops below restore nothing.
                                InterstitialLoader.getField(
                                    targetClass = POBVideoPlayerView.POBVideoPlayerListener::class.java,
                                    source = playerView,
                                    index = 0
                                )
                            } else {
                                null
                            }

                            // The replacement acts only on ready, start and resume. When a
                            // listener was saved, the first of these puts it back, so the wrapper
                            // is gone after that.
                            it.setListener(object : POBVideoPlayerView.POBVideoPlayerListener {
                                override fun onReadyToPlay(videoPlayer: POBVideoPlayerView) {
                                    // Stops the view passed to the callback, whereas onStart and
                                    // onResume stop the captured playerView.
                                    videoPlayer.resetPlayer(existingListener)
                                }

                                override fun onStart() {
                                    playerView.resetPlayer(existingListener)
                                }

                                // Pause, mute, completion, click, failure, buffer and progress
                                // events are dropped while this wrapper is set.
                                override fun onPause() {

                                }

                                override fun onResume() {
                                    playerView.resetPlayer(existingListener)
                                }

                                override fun onMute(isMute: Boolean) {

                                }

                                override fun onCompletion() {

                                }

                                override fun onClick() {

                                }

                                override fun onFailure(videoError: Int, error: String) {

                                }

                                override fun onBufferUpdate(percent: Int) {

                                }

                                override fun onProgressUpdate(progressInMills: Int) {

                                }

                            })
                        } catch (th: Throwable) {
                            ErrorReporter.report(th)
                        }

                    }
                }
            }
        }
    }
}
