/*
 * Wraps an ExoPlayer built at construction for ad video playback, giving play, pause, mute, view
 * creation and release through VideoPlayer. If creation throws, the player field stays null, every
 * method reaches it through a safe call and does nothing, and the failure is reported through
 * config.onVideoError. release sets the player to null, so any later call on this object has no
 * effect.
 */
package io.adn.sdk.internal

import android.view.View
import com.google.android.exoplayer2.ExoPlayer

internal class AdExoPlayerImpl(
    internal val config: AdVideoPlayerConfig,
    playerFactory: ExoPlayerFactory,
    private val playerViewFactory: AndroidContextHolder,
    internal val progressTracker: JobRunner<PlaybackProgress>,
    internal val callbacks: BufferingMonitor?,
) : VideoPlayer {

    internal var player: ExoPlayer? = null
    /**
     * Built with this object, added to the player at creation and removed from it in release.
     */
    private val playbackListener: PlaybackListener = PlaybackListener(this)
    private var lastPosition: Int? = null

    /** The player's last playback state, which the listener compares the next one with. */
    internal var lastPlaybackState: Int? = null

    init {
        runCatching {
            player = playerFactory.createPlayer(
                source = config.source,
                lastPlaybackPosition = config.initialPlaybackPosition,
                loop = config.loopPlayback,
                playWhenReady = config.initialPlaybackState,
            ).also {
                it.addListener(playbackListener)
            }
            // Runs after the assignment because setMute writes through the player field; placed
            // before it, the call would do nothing.
            setMute(config.initialMuteState)
        }.onFailure { throwable ->
            config.onVideoError("InitializationError: ${throwable.message}")
        }
    }

    override fun getPlayerView(): View {
        return playerViewFactory.createPlayerView(
            player = player,
            scaleMode = config.scaleMode,
            useTextureSurface = config.useTextureSurface,
        )
    }

    override fun pause() {
        player?.apply {
            // Clearing playWhenReady stops the player from starting again on its own; pause() runs
            // only if it is playing right now.
            playWhenReady = false
            if (isPlaying) pause()
        }
    }

    override fun play() {
        player?.playWhenReady = true
    }

    override fun release() {
        runCatching {
            player?.apply {
                playWhenReady = false
                if (isPlaying) pause()
            }
            // All these steps share one runCatching, so if one throws, the later steps are skipped
            // and the failure is dropped.
            progressTracker.stopProgressTracking()
            player?.removeListener(playbackListener)
            player?.release()
            player = null
        }.onFailure { /* ignored */ }
    }

    override fun setMute(mute: Boolean) {
        // Mute sets volume 0f, unmute sets full volume 1f.
        player?.volume = if (mute) 0f else 1f
    }
}
