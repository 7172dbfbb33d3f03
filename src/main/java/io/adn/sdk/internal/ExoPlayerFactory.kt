/*
 * Builds a configured ExoPlayer for either a local file or a streamed ad video. Both branches
 * apply the same audio attributes without audio-focus handling, plus loop or pause-at-end mode,
 * playWhenReady, prepare and a resume seek. Local files use DefaultDataSource with ExoPlayer's
 * default load control. Streams go through a cache-backed source and the factory's small-buffer
 * load control. The lazy loadControl and audioAttributes are built once per factory and reused by
 * every player it creates.
 */
package io.adn.sdk.internal

import android.content.Context

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

/**
 * Factory for creating configured ExoPlayer instances
 */
internal class ExoPlayerFactory(
    private val context: Context,
    private val cacheDataSourceFactory: HttpDataSourceHolder
) {


    private val loadControl by lazy { createLoadControl() }
    private val audioAttributes by lazy { createAudioAttributes() }

    /**
     * Creates a new ExoPlayer instance configured for the given source
     */
    fun createPlayer(
        source: AdVideoPlayerSource,
        lastPlaybackPosition: Long,
        loop: Boolean,
        playWhenReady: Boolean,
    ): ExoPlayer {

        return when(source) {
            is LocalFileSource -> {
                val url = source.filePath
                // No load control is set here, so local playback keeps ExoPlayer's default
                // buffering.
                val exoPlayer = ExoPlayer.Builder(context).build()

                // Ajout du média
                val factory = DefaultDataSource.Factory(context)
                val mediaSource = ProgressiveMediaSource.Factory(factory)
                    .createMediaSource(MediaItem.fromUri(url))
                // The local branch sets an explicit media source, whereas the stream branch relies
                // on the builder's media source factory.
                exoPlayer.setMediaSource(mediaSource)

                // Configure audio
                exoPlayer.setAudioAttributes(audioAttributes, false)

                // Configure loopin
                if (loop) {
                    // REPEAT_MODE_ONE restarts the single item endlessly; otherwise playback
                    // pauses at the end of the item.
                    exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
                } else {
                    exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                    exoPlayer.pauseAtEndOfMediaItems = true
                }

                // Configure playback state
                exoPlayer.playWhenReady = playWhenReady
                // prepare runs after playWhenReady is set, so when requested, playback begins as
                // soon as enough is buffered.
                exoPlayer.prepare()

                // Configure position
                if (lastPlaybackPosition > 0) {
                    // The seek happens after prepare; a position of 0 or less starts from the
                    // beginning.
                    exoPlayer.seekTo(lastPlaybackPosition)
                }

                exoPlayer
            }

            is StreamingSource -> {
                val url = source.url
                // Data is read through the cache, with httpFactory as the upstream.
                // FLAG_BLOCK_ON_CACHE makes a read wait while the same cached span is locked by
                // another reader or writer, instead of bypassing the cache.
                val exoPlayer = ExoPlayer.Builder(context)
                    .setMediaSourceFactory(
                        ProgressiveMediaSource.Factory(
                            CacheDataSource.Factory()
                                .setCache(cacheDataSourceFactory.cacheProvider.getCache())
                                .setUpstreamDataSourceFactory(cacheDataSourceFactory.httpFactory)
                                .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)
                        )
                    )
                    .setLoadControl(loadControl)
                    .build()

                // Ajout du média
                exoPlayer.setMediaItem(MediaItem.fromUri(url))

                // Configure audio
                exoPlayer.setAudioAttributes(audioAttributes, false)

                // Configure loopin
                if (loop) {
                    exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
                } else {
                    exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                    exoPlayer.pauseAtEndOfMediaItems = true
                }

                // Configure playback state
                exoPlayer.playWhenReady = playWhenReady
                exoPlayer.prepare()

                // Configure position
                if (lastPlaybackPosition > 0) {
                    exoPlayer.seekTo(lastPlaybackPosition)
                }

                exoPlayer
            }
        }


    }

    /**
     * Playback starts once 500 ms is buffered, or 1000 ms after a stall, and the buffer is kept
     * between 2 s and 5 s. The 2 MB byte target equals 32 allocator segments of 64 KB. With time
     * prioritized, the duration thresholds take precedence over the byte target.
     */
    private companion object {
        /**
         * Creates the load control configuration used for streamed playback
         */
        fun createLoadControl() = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64 * 1024)) // 64 KB par allocation
            .setBufferDurationsMs(
                2000,  // 2 seconds min buffer
                5000,  // 5 seconds max buffer
                500,   // Prebuffer avant lecture
                1000   // Prebuffer après rebuffering
            )
            .setTargetBufferBytes(2 * 1024 * 1024) // 2 MB max
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        /**
         * Creates audio attributes for video playback
         */
        fun createAudioAttributes() = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
    }
}
