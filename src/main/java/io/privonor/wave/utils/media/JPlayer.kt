package io.privonor.wave.utils.media

import android.media.MediaPlayer
import android.view.Surface

/** The fullscreen ad's video player: Android's MediaPlayer playing a file or a URL, from its preparation on. */
class JPlayer(private val listener: Listener) {
    enum class Type { MEDIA_PLAYER }

    interface Listener {
        fun onStarted(durationMs: Int, videoWidth: Int, videoHeight: Int)

        fun onCompleted()

        fun onError(what: Int)
    }

    private val player = MediaPlayer()
    /**
     * Once released, every call but play does nothing. MediaPlayer throws IllegalStateException
     * when it is used after release.
     */
    private var released = false
    /**
     * Turns true only once the player is prepared, so pause and resume before then do nothing.
     */
    private var playing = false

    val positionMs: Int
        get() = if (released) 0 else player.currentPosition

    /**
     * setDataSource works only on a fresh MediaPlayer, so a JPlayer plays one source.
     */
    fun play(source: String) {
        player.setOnPreparedListener {
            it.start()
            playing = true
            listener.onStarted(it.duration, it.videoWidth, it.videoHeight)
        }
        player.setOnCompletionListener {
            playing = false
            listener.onCompleted()
        }
        player.setOnErrorListener { _, what, _ ->
            listener.onError(what)
            // Answering true marks the error handled, so MediaPlayer doesn't also call the
            // completion listener.
            true
        }
        player.setDataSource(source)
        // Returns at once. onStarted comes later, from the prepared listener.
        player.prepareAsync()
    }

    fun setSurface(surface: Surface?) {
        if (!released) player.setSurface(surface)
    }

    fun pause() {
        if (!released && playing) player.pause()
    }

    fun resume() {
        if (!released && playing) player.start()
    }

    fun release() {
        if (released) return
        released = true
        player.release()
    }
}
