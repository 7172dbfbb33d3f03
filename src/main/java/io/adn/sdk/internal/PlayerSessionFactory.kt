package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnMediaScaleMode

class PlayerSessionFactory(
    private val playerFactory: ExoPlayerFactory,
    private val playerViewFactory: AndroidContextHolder
) {

    fun create(
        source: Restorable,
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
        // onBufferingUpdate and onProgressChanged are left out of the config; they go to the
        // trackers built below.
        val config = AdVideoPlayerConfig(
            source,
            startPositionMs,
            autoPlay,
            muted,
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
                is StreamingSource -> BufferingTracker(onBufferingUpdate)
                is LocalFileSource -> null
            }
        )
    }
}
