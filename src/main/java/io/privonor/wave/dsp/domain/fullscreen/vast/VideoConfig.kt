package io.privonor.wave.dsp.domain.fullscreen.vast

import com.squareup.moshi.JsonClass
import io.privonor.wave.utils.media.JPlayer

/**
 * How the DSP plays its videos: cached in the file store before the show (else streamed from their URL, or from
 * their URL where the download fails), a cached file used again while it is there, the player, and how long the
 * video may take to start (ms; no limit when null).
 */
@JsonClass(generateAdapter = true)
data class VideoConfig(
    val useUrlAsFallbackPlayingMethod: Boolean = true,
    val checkCacheValidity: Boolean = true,
    val cacheVideos: Boolean = true,
    val playerType: JPlayer.Type = JPlayer.Type.MEDIA_PLAYER,
    val playbackTimeout: Long? = null,
)
