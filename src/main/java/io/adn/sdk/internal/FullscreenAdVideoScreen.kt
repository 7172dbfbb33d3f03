/*
 * Draws a fullscreen video scene. One Box stacks a player fed from a local file or stream URL, a
 * transparent tap layer, a mute button, an optional progress bar and the scene controls. Player
 * state changes go through handlePlayerState, which updates the playing flag, saves the paused
 * position and may pause the scene once the player is ready.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.publisher.AdnMediaScaleMode

/**
 * The player starts from the video's saved position and mute flag. Its listeners report display,
 * buffering, progress and errors to the view model.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:function-naming")
internal fun createVideoPlayer(
    video: Video,
    viewModel: VideoSceneFacade,
    source: AdVideoPlayerSource,
    playWhenReady: Boolean,
    onPlayerStateChanged: (PlaybackState) -> Unit,
) = viewModel.videoPlayerFactory.createPlayer(
    source,
    video.playbackPosition,
    video.isMuted,
    playWhenReady = playWhenReady,
    fillMaxSize = false,
    scaleMode = AdnMediaScaleMode.Fit,
    supportPip = false,
    OnDisplayedFunction(viewModel),
    onPlayerStateChanged,
    PlayerBufferingListener(viewModel),
    PlayerProgressHandler(viewModel),
    ErrorForwarder(viewModel),
)

internal fun handlePlayerState(
    viewModel: VideoSceneFacade,
    isPlaying: MutableState<Boolean>,
    state: PlaybackState,
) {
    // Buffering, ready and paused states all clear the flag; the progress bar reads it.
    isPlaying.value = state == PlaybackStartedState

    if (state is PausedState) {
        // A player made later by createVideoPlayer resumes from this position.
        viewModel.updateAsset<Video> { copy(playbackPosition = state.positionMs) }
    }

    if (state == PlayerReadyState) {
        val clicked = viewModel.sceneController.lifecycleDispatcher.visited.contains(SceneLifecycleEvent.Clicked)
        val auto = viewModel.videoScene.config.autoPause
        // Once a Clicked lifecycle event has been recorded, every later ready state pauses the
        // scene, even when autoPause is off.
        if (clicked || auto) {
            viewModel.markPaused()
        }
    }
}

@Composable
internal fun FullscreenAdVideoScreen(
    viewModel: VideoSceneFacade,
    modifier: Modifier = Modifier,
) {
    val uiState by viewModel.uiStateFlow.collectAsState()
    val video = uiState.asset as Video
    val controls = video.config
    val isPlaying = remember { mutableStateOf(false) }
    // The same flag drives both playWhenReady and playing.
    val isAutoPlayAllowed = uiState.effectiveCloseConfig is ActiveCloseConfig
    // Keyed on the uuid, so the callback is rebuilt only when the scene changes.
    val onPlayerStateChanged =
        remember(uiState.uuid) {
            { state: PlaybackState -> handlePlayerState(viewModel, isPlaying, state) }
        }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // A local file wins over the URL. With neither, no player is shown, but the tap layer and
        // controls still render.
        val source =
            when {
                !video.filePath.isNullOrBlank() -> LocalFileSource(video.filePath)
                !video.videoUrl.isNullOrBlank() -> StreamingSource(video.videoUrl)
                else -> null
            }
        if (source != null) {
            AdVideoPlayer(
                modifier = Modifier.matchParentSize(),
                uuid = uiState.uuid,
                playerFactory = {
                    createVideoPlayer(
                        video,
                        viewModel,
                        source,
                        isAutoPlayAllowed,
                        onPlayerStateChanged = onPlayerStateChanged,
                    )
                },
                playing = isAutoPlayAllowed,
                muted = video.isMuted,
                shouldRelease = true,
            )
        }
        // Transparent layer that captures taps on the main media.
        Box(
            Modifier
                .matchParentSize()
                .clickWithCoordinates(
                    clickElement = AdnClickElement.MainMedia,
                    onClicked = {
                            element: AdnClickElement,
                            x: Int,
                            y: Int,
                        ->
                        viewModel.sceneController.trackMetricEvent(SceneEventCount.Clicked)
                        if (video.isRedirectionEnabled) {
                            // The click metric above is counted even when redirection is off; only
                            // this call is skipped.
                            viewModel.sceneController.onElementClicked(
                                ClickPosition(x, y),
                                element,
                                partial = true,
                            )
                        }
                    },
                ),
        )
        MuteButtonScoped(controls.muteConfig, true, video.isMuted, viewModel::onMuteToggled)
        // The bar appears only when the progress is known and the config enables it.
        val progress = video.playbackProgress?.takeIf { controls.progressConfig.enabled }
        if (progress != null) {
            VideoProgressBar(controls.progressConfig, isPlaying.value, progress)
        }
        // In a Box, later children draw on top, so these controls sit above the video and the tap
        // layer.
        FullscreenAdSceneControls(viewModel, uiState)
    }
}
