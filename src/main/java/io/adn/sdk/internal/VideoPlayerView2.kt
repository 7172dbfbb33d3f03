package io.adn.sdk.internal

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView
import io.adn.sdk.publisher.AdnMediaScaleMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Video player implementation that renders video using Android's [VideoView].
 *
 * @param context Context used to create the view.
 * @param filePath Path to the video file.
 * @param resumePosition Position to seek to before playback resumes.
 * @param muted Whether audio should start muted.
 * @param playRequested Whether playback should begin immediately.
 * @param scaleMode How the video is scaled inside the view.
 * @param onFirstFrameRendered Callback triggered after the first frame renders.
 * @param onPlayerStateChanged Callback invoked with [PlaybackState] changes.
 * @param onProgress Callback providing playback position information.
 * @param onError Callback invoked when the video fails to play.
 */
internal class VideoPlayerView2(
    context: Context,
    private val filePath: String,
    internal var resumePosition: Long,
    private var muted: Boolean,
    private var playRequested: Boolean,
    private val scaleMode: AdnMediaScaleMode,
    private val onFirstFrameRendered: () -> Unit,
    private val onPlayerStateChanged: (PlaybackState) -> Unit,
    internal val onProgress: ((PlaybackProgress) -> Unit)?,
    private val onError: (String) -> Unit,
) : VideoView(context), VideoPlayer {

    /**
     * Main dispatcher because the poller reads MediaPlayer state and the callbacks touch the UI;
     * this scope is never cancelled, only its jobs.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var playbackJob: Job? = null
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * Always true, so completion restarts playback from play().
     */
    private val looping = true
    private var scalingApplied: Boolean = false

    init {
        setupVideo()
    }

    /**
     * Any failure while wiring the view is reported through onError instead of escaping the
     * constructor.
     */
    private fun setupVideo() = runCatching {
        // AUDIOFOCUS_NONE keeps the view from requesting audio focus and interrupting other apps'
        // audio.
        setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        val scalingMode =
            when (scaleMode) {
                AdnMediaScaleMode.Fit -> MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                AdnMediaScaleMode.Zoom -> MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            }
        setOnPreparedListener { player ->
            configurePlayer(scalingMode, player)
        }
        setVideoPath(filePath)
    }.onFailure { cause ->
        onError("VideoError: ${cause.message}")
    }

    private fun configurePlayer(
        scalingMode: Int,
        player: MediaPlayer,
    ) {
        applyScalingMode(player, scalingMode)
        player.setOnInfoListener { mediaPlayer, what, extra ->
            onInfo(player, scalingMode, mediaPlayer, what, extra)
        }
        player.setOnErrorListener { mediaPlayer, what, extra ->
            ignoreError(mediaPlayer, what, extra)
        }
        player.setOnCompletionListener { mediaPlayer ->
            onPlaybackCompleted(mediaPlayer)
        }
        // Assigned only once prepared, so play, pause and mute before this point act only on the
        // saved flags.
        mediaPlayer = player
        runCatching {
            // Position is truncated to Int milliseconds; a seek failure is ignored and playback
            // starts from the beginning.
            player.seekTo(resumePosition.toInt())
        }
        // Reapplies the mute and play requests made before the player was prepared.
        setMute(muted)
        if (playRequested) {
            play()
        }
    }

    private fun onInfo(
        player: MediaPlayer,
        scalingMode: Int,
        mediaPlayer: MediaPlayer,
        what: Int,
        extra: Int,
    ): Boolean = if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
        // Scaling is applied again at first frame in case the earlier attempt failed; the flag
        // makes it a no-op once it succeeded.
        applyScalingMode(player, scalingMode)
        onFirstFrameRendered()
        true
    } else {
        false
    }

    private fun onPlaybackCompleted(it: MediaPlayer) {
        // Skipped after release, so a late completion does not report progress for a freed player.
        if (mediaPlayer != null) {
            val duration = getVideoDuration()
            // Reports the position as equal to the total, e.g. 15000 of 15000 ms, to mark the loop
            // end.
            onProgress?.invoke(
                PlaybackProgress(
                    duration,
                    duration,
                ),
            )
            onPlayerStateChanged(PlayerReadyState)
        }
        if (looping) {
            play()
        }
    }

    /**
     * Retrieves the total duration of the video in milliseconds.
     *
     * @return Duration in milliseconds, or 0 if unavailable.
     */
    private fun getVideoDuration(): Long {
        val duration = runCatching {
            mediaPlayer?.duration?.toLong() ?: 0L
        }.getOrDefault(0L)
        return duration
    }

    /**
     * Gets the current playback position in milliseconds.
     *
     * @return Playback position in milliseconds, or 0 if unavailable.
     */
    fun getPlaybackPosition(): Long {
        val playBackPosition = runCatching {
            mediaPlayer?.currentPosition?.toLong() ?: 0L
        }.getOrDefault(0L)

        return playBackPosition
    }

    /**
     * Returning true marks every error as handled, so VideoView shows no error dialog and no
     * completion follows.
     */
    private fun ignoreError(
        mediaPlayer: MediaPlayer?,
        what: Int,
        extra: Int,
    ): Boolean {
        onError("VideoError: what=$what extra=$extra")
        return true
    }

    private fun applyScalingMode(
        mediaPlayer: MediaPlayer,
        scalingMode: Int,
    ) {
        // Set only when the call succeeds, so a failed attempt is retried on the next call;
        // release clears it for the next prepare.
        if (!scalingApplied) {
            runCatching {
                mediaPlayer.setVideoScalingMode(scalingMode)
                scalingApplied = true
            }
        }
    }

    override fun getPlayerView(): View = this

    override fun play() {
        runCatching {
            // Recorded even without a player, so configurePlayer starts playback once prepared.
            playRequested = true
            mediaPlayer?.let { player ->
                if (!player.isPlaying) {
                    player.start()
                    onPlayerStateChanged(PlaybackStartedState)
                    // Cancels any previous poller so only one job polls position at a time.
                    playbackJob?.cancel()
                    if (onProgress != null) {
                        playbackJob = scope.launch { PlaybackPositionPoller(this@VideoPlayerView2).poll() }
                    }
                }
            }
        }
    }

    override fun pause() {
        runCatching {
            playRequested = false
            mediaPlayer?.let { player ->
                if (player.isPlaying) {
                    player.pause()
                    val position = getPlaybackPosition()
                    // Saved so a later re-prepare seeks back to where playback stopped.
                    resumePosition = position
                    onPlayerStateChanged(PausedState(position))
                    playbackJob?.cancel()
                    playbackJob = null
                }
            }
        }
    }

    override fun release() {
        runCatching {
            playbackJob?.cancel()
            playbackJob = null
            stopPlayback()
            scalingApplied = false
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun setMute(muted: Boolean) {
        runCatching {
            val volume = if (muted) 0f else 1f
            // Stored so the value is applied when the player is prepared.
            this.muted = muted
            mediaPlayer?.setVolume(volume, volume)
        }
    }
}
