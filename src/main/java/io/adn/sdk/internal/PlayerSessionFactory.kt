/*
 * Builds ad video players. create packs the playback settings and the first-frame, state and error
 * callbacks into an AdVideoPlayerConfig. It hands progress to a JobRunner and buffering to a
 * BufferingMonitor, and returns an AdExoPlayerImpl built on the two injected factories.
 * createPlayer adapts typed callbacks to create's untyped ones: each wrapper casts the value to
 * the callback's type, so a value of another type throws ClassCastException. Errors are turned
 * into text with toString.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnMediaScaleMode

internal class PlayerSessionFactory(
    private val playerFactory: ExoPlayerFactory,
    private val playerViewFactory: AndroidContextHolder
) {

    fun create(
        source: AdVideoPlayerSource,
        startPositionMs: Long,
        autoPlay: Boolean,
        muted: Boolean,
        looping: Boolean,
        scaleMode: AdnMediaScaleMode,
        keepScreenOn: Boolean,
        onFirstFrameRendered: () -> Unit,
        onPlayerStateChanged: (Any) -> Unit,
        onBufferingUpdate: (Any) -> Unit,
        onProgressChanged: (Any) -> Unit,
        onError: (Any) -> Unit
    ): AdExoPlayerImpl {
        val config = AdVideoPlayerConfig(
            source,
            startPositionMs,
            muted,
            autoPlay,
            looping,
            scaleMode,
            keepScreenOn,
            onFirstFrameRendered,
            onPlayerStateChanged,
            onError
        )

        return AdExoPlayerImpl(
            config,
            playerFactory,
            playerViewFactory,
            JobRunner(onProgressChanged),
            when (source) {
                is StreamingSource -> BufferingMonitor(onBufferingUpdate)
                is LocalFileSource -> null
            }
        )
    }

    /** [create], with the names and order of the video screen's call. */
    fun createPlayer(
        source: AdVideoPlayerSource,
        startPositionMs: Long,
        muted: Boolean,
        playWhenReady: Boolean,
        fillMaxSize: Boolean,
        scaleMode: AdnMediaScaleMode,
        supportPip: Boolean,
        onFirstFrameRendered: () -> Unit,
        onPlayerStateChanged: (PlaybackState) -> Unit,
        onBufferingUpdate: (Double) -> Unit,
        onProgressChanged: (PlaybackProgress) -> Unit,
        onError: (String) -> Unit,
    ): AdExoPlayerImpl = create(
        source, startPositionMs, playWhenReady, muted, fillMaxSize, scaleMode, supportPip, onFirstFrameRendered,
        { onPlayerStateChanged(it as PlaybackState) }, { onBufferingUpdate(it as Double) },
        { onProgressChanged(it as PlaybackProgress) }, { onError(it.toString()) },
    )
}
