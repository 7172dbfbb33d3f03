/*
 * Shows a native ad's media in Compose and routes every loader, player and visibility callback
 * back into the asset's view model. The view model's runtime type picks the path. Images are
 * loaded with Coil, and a failed load swaps the state to the asset's local file. Videos prefer a
 * local file over a stream, create or reuse a player, and turn progress into impressions, tracker
 * updates and one-shot measurement events. Both paths share mutable fields on the view model:
 * `trackingState`, `rendered` and `progress`, plus `player` and the player state flow for video.
 */
package io.adn.sdk.internal

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import java.io.File
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import io.adn.sdk.publisher.AdnNativePlayerEngine
import kotlinx.coroutines.flow.update

// ─── Main Content ────────────────────────────────────────────────────────────

@Composable
internal fun NativeAdMediaContent(
    viewModel: AbstractNativeAdAsset,
    onClicked: () -> Unit
) {
    // Picks the image or video path from the view model's runtime type.
    when (viewModel) {
        is NativeVideoRenderer -> VideoContent(viewModel, onClicked)
        is AdAssetView -> ImageContent(viewModel, onClicked)
    }
}

// ─── Image Content ───────────────────────────────────────────────────────────

@Composable
private fun ImageContent(viewModel: AdAssetView, onClicked: () -> Unit) {
    // `collectAsState` recomposes whenever the view model emits. A new `data` value therefore
    // builds a new request, which is how the error fallback below triggers a reload.
    val state = viewModel.state.collectAsState()
    val visibilityTracker = viewModel.visibilityTracker
    // `clickable` sits on the outer box, so taps on the image or the tracking overlay both reach
    // `onClicked`.
    val modifier = Modifier
        .fillMaxSize()
        .clickable { onClicked() }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // If the load fails, `onImageLoadError` replaces `data` with a `File` for the asset's
        // resource path, so the next composition retries from that local file.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(state.value.data)
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            onSuccess = { onImageLoaded(viewModel, it) },
            onError = { onImageLoadError(viewModel, it) }
        )
        // The overlay is sized to the box, so the view handed to `trackView` has the same bounds
        // as the image. Its visibility value drives `setImageVolume`.
        AdTrackingView(
            uuid = state.value.uuid,
            modifier = Modifier.matchParentSize(),
            visibilityTracker = visibilityTracker,
            onViewAttached = { view -> attachImageView(viewModel, view) },
            onVisiblePercentChanged = { volume ->
                setImageVolume(viewModel, volume)
            },
            onViewDetached = { clearImageState(viewModel) }
        )
    }
}

// ─── Video Content ───────────────────────────────────────────────────────────

@Composable
private fun VideoContent(viewModel: NativeVideoRenderer, onClicked: () -> Unit) {
    val context = LocalContext.current
    val state = viewModel.playerStateFlow.collectAsState()
    val visibilityTracker = viewModel.visibilityTracker
    // A non-blank `filePath` wins over `videoUrl`, and blank strings count as absent. With neither
    // set, no player is shown, but the tracking overlay and mute button still render.
    val source = when {
        !state.value.filePath.isNullOrBlank() -> LocalFileSource(state.value.filePath!!)
        !state.value.videoUrl.isNullOrBlank() -> StreamingSource(state.value.videoUrl!!)
        else -> null
    }
    val modifier = Modifier
        .fillMaxSize()
        .clickable { onClicked() }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (source != null) {
            // Only a non-shared player is released on detach. A shared Exo player has to survive
            // so that `createRenderer` can hand back the cached instance later.
            val shouldReleaseOnDetach = when (val engine = state.value.playerEngine) {
                AdnNativePlayerEngine.Default -> true
                is AdnNativePlayerEngine.Exo -> !engine.useSharedPlayer
            }
            // The factory gets the `State` holder rather than a snapshot, so `createRenderer`
            // reads position, mute and autoplay as they are when the player is actually built.
            AdVideoPlayer(
                modifier = Modifier.matchParentSize(),
                uuid = state.value.uuid,
                playerFactory = { createRenderer(viewModel, context, source, state) },
                playing = state.value.playAutomatically,
                muted = state.value.isMuted,
                shouldRelease = shouldReleaseOnDetach
            )
        }
        // This is declared after the player, so it is drawn above it. The mute button, declared
        // last, is drawn above both.
        AdTrackingView(
            uuid = state.value.uuid,
            modifier = Modifier.matchParentSize(),
            visibilityTracker = visibilityTracker,
            onViewAttached = { view -> attachVideoView(viewModel, view) },
            onVisiblePercentChanged = { volume ->
                onVideoVolumeChanged(viewModel, volume)
            },
            onViewDetached = { onVideoReplay(viewModel) }
        )
        if (state.value.showMute) {
            MuteButtonContent(
                enabled = true,
                muted = state.value.isMuted,
                onMuteChange = { setVideoMuted(viewModel, it) },
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(16.dp)
                    .background(AdnColors.controlBackground, CircleShape),
                tint = AdnColors.controlTint,
                size = DpSize(32.dp, 32.dp)
            )
        }
    }
}

private fun createRenderer(
    viewModel: NativeVideoRenderer,
    context: Context,
    source: AdVideoPlayerSource,
    state: State<NativeAdVideoUiState>
): VideoPlayer = when {
    // `VideoPlayerView2` is used only for the Default engine with a local file. Default with a
    // streaming URL falls to the factory branch with shared and texture both false. This player is
    // never stored in `viewModel.player`.
    state.value.playerEngine is AdnNativePlayerEngine.Default && source is LocalFileSource -> {
        VideoPlayerView2(
            context = context,
            filePath = source.filePath,
            resumePosition = state.value.playbackPosition,
            muted = state.value.isMuted,
            playRequested = state.value.playAutomatically,
            scaleMode = state.value.scaleMode,
            onFirstFrameRendered = { resetVideoState(viewModel) },
            onPlayerStateChanged = { onPlayerStateChanged(viewModel, it) },
            onProgress = { onVideoProgressChanged(viewModel, it) },
            onError = { onVideoError(viewModel, it) }
        )
    }
    else -> {
        // For the Default engine the safe cast yields null, so both flags become false.
        val useShared = (state.value.playerEngine as? AdnNativePlayerEngine.Exo)
            ?.useSharedPlayer == true
        val useTexture = (state.value.playerEngine as? AdnNativePlayerEngine.Exo)
            ?.useTextureSurface == true
        // In shared mode the existing player is reused while it still holds a live player.
        val cachedPlayer = viewModel.player
        // Reuse happens only in shared mode and only while the cached wrapper still holds a
        // non-null player. Otherwise a new player is built and written to `viewModel.player`,
        // replacing the old reference. Only this branch wires the buffering-position callback.
        if (useShared && cachedPlayer?.player != null) {
            cachedPlayer
        } else {
            viewModel.videoPlayerFactory.createPlayer(
                source, state.value.playbackPosition, state.value.isMuted,
                state.value.playAutomatically, true,
                state.value.scaleMode, useTexture,
                { resetVideoState(viewModel) },
                { onPlayerStateChanged(viewModel, it) },
                { recordBufferingPosition(viewModel, it) },
                { onVideoProgressChanged(viewModel, it) },
                { onVideoError(viewModel, it) }
            ).also { viewModel.player = it }
        }
    }
}

// ─── Image Callbacks ─────────────────────────────────────────────────────────

private fun onImageLoaded(viewModel: AdAssetView, state: AsyncImagePainter.State.Success) {
    viewModel.trackingState = ImageSuccessState
    // This fires the impression only if visibility above 0.01 has already been reported. If the
    // image loads first, `setImageVolume` fires it on the next visible update, so either order
    // ends in an impression.
    if (viewModel.trackingState != null && viewModel.progress > 0.01f) {
        viewModel.trackImpression()
    }
}

private fun onImageLoadError(viewModel: AdAssetView, state: AsyncImagePainter.State.Error) {
    // The failure is recorded before the fallback reload, so it stays set unless a later success
    // overwrites it.
    viewModel.trackingState = Failure(
        error = AdException(ErrorCode.AssetRenderingError, getErrorMessageLoadImage(state))
    )
    // The uuid is kept and only the image source changes, assuming the asset is an `ImageAsset`.
    viewModel.mutableState.update { currentState ->
        NativeAdImageUiState(currentState.uuid, File((viewModel.asset as ImageAsset).resource.filePath))
    }
}

private fun attachImageView(viewModel: AdAssetView, view: View) {
    viewModel.trackView(view)
}

private fun setImageVolume(viewModel: AdAssetView, volume: Float) {
    // Anything at or below 0.01 counts as off screen; for example, 0.005 gives false.
    // `updateState` is called only when this flag flips, not on every update.
    val wasOnScreen = volume > 0.01f
    if (wasOnScreen != viewModel.rendered) {
        viewModel.rendered = wasOnScreen
        viewModel.updateState(wasOnScreen, viewModel.trackingState)
    }
    viewModel.progress = volume
    // The impression needs both a successful load and visibility above 0.01. This covers a load
    // that finished before the image became visible.
    if (viewModel.trackingState is ImageSuccessState && volume > 0.01f) {
        viewModel.trackImpression()
    }
}

private fun clearImageState(viewModel: AdAssetView) {
}

// ─── Video Callbacks ──────────────────────────────────────────────────────────

private fun attachVideoView(viewModel: NativeVideoRenderer, view: View) {
    viewModel.trackView(view)
}

private fun resetVideoState(viewModel: NativeVideoRenderer) {
    // This marks the video asset as rendered once the player reports its first frame.
    viewModel.trackingState = ImageSuccessState
}

private fun onPlayerStateChanged(viewModel: NativeVideoRenderer, state: PlaybackState) {
    // Positive pause positions are saved so a recreated player resumes there through
    // `playbackPosition`. A pause at 0 leaves the stored position alone.
    if (state is PausedState && state.positionMs > 0) {
        viewModel.playerState.update {
            it.copy(playbackPosition = state.positionMs)
        }
    }
    // Report resume/pause to the measurement session.
    val tracker = viewModel.adMeasurementController
    when {
        // Only Pause→Play and Play→Pause transitions reach the session, so repeated identical
        // states send nothing.
        state == PlaybackStartedState && tracker.state == VideoState.Pause -> {
            tracker.omidSessionProvider.setPlaybackState(true)
            tracker.state = VideoState.Play
        }
        // A stalled pause is not reported as a pause.
        state is PausedState && !state.isStalled && tracker.state == VideoState.Play -> {
            tracker.omidSessionProvider.setPlaybackState(false)
            tracker.state = VideoState.Pause
        }
    }
}

private fun onVideoProgressChanged(viewModel: NativeVideoRenderer, progressList: PlaybackProgress) {
    // The impression waits until playback has actually moved past position 0.
    if (progressList.currentPosition > 0L) {
        viewModel.trackImpression()
    }
    val position = progressList.currentPosition
    // Each positive position is stored, so a player rebuilt after detach resumes near where this
    // one stopped.
    if (position > 0L) {
        viewModel.playerState.update {
            it.copy(
                playbackPosition = position
            )
        }
    }
    // The video tracker receives every progress report, with no filtering.
    viewModel.videoTracker.onProgress(progressList)
    val adMeasurementController = viewModel.adMeasurementController
    // Each measurement event fires at most once; failures are ignored.
    if (!adMeasurementController.activeScenes.contains(VideoTrackingEvent.START)) {
        runCatching {
            val session = adMeasurementController.omidSessionProvider.session
                ?: throw IllegalArgumentException("No active session")
            val duration = progressList.totalDuration.toFloat()
            session.mediaEvents.start(duration, 0f)
        }
        adMeasurementController.activeScenes.add(VideoTrackingEvent.START)
        adMeasurementController.state = VideoState.Play
    }
    // The fraction is truncated, so 0.249 gives 24 and fires nothing, while 0.25 gives 25.
    val progressPercentage = (progressList.progress * 100).toInt()
    // Only the first matching branch runs, so each callback sends at most one quartile event. A
    // jump from 10% to 80% sends first quartile now, midpoint on the next call and third quartile
    // on the one after. Complete can follow only once all three are recorded.
    when {
        progressPercentage >= 25 && !adMeasurementController.activeScenes.contains(VideoTrackingEvent.FIRST_QUARTILE) -> {
            runCatching {
                val session = adMeasurementController.omidSessionProvider.session
                    ?: throw IllegalArgumentException("No active session")
                session.mediaEvents.firstQuartile()
            }
            adMeasurementController.activeScenes.add(VideoTrackingEvent.FIRST_QUARTILE)
        }
        progressPercentage >= 50 && !adMeasurementController.activeScenes.contains(VideoTrackingEvent.MIDPOINT) -> {
            runCatching {
                val session = adMeasurementController.omidSessionProvider.session
                    ?: throw IllegalArgumentException("No active session")
                session.mediaEvents.midpoint()
            }
            adMeasurementController.activeScenes.add(VideoTrackingEvent.MIDPOINT)
        }
        progressPercentage >= 75 && !adMeasurementController.activeScenes.contains(VideoTrackingEvent.THIRD_QUARTILE) -> {
            runCatching {
                val session = adMeasurementController.omidSessionProvider.session
                    ?: throw IllegalArgumentException("No active session")
                session.mediaEvents.thirdQuartile()
            }
            adMeasurementController.activeScenes.add(VideoTrackingEvent.THIRD_QUARTILE)
        }
        progressPercentage >= 100 && !adMeasurementController.activeScenes.contains(VideoTrackingEvent.COMPLETE) -> {
            runCatching {
                val session = adMeasurementController.omidSessionProvider.session
                    ?: throw IllegalArgumentException("No active session")
                session.mediaEvents.complete()
            }
            adMeasurementController.activeScenes.add(VideoTrackingEvent.COMPLETE)
        }
    }
}

/**
 * The error string is recorded as a rendering failure. Playback and measurement state are not
 * touched here.
 */
private fun onVideoError(viewModel: NativeVideoRenderer, error: String) {
    viewModel.trackingState = Failure(
        error = AdException(ErrorCode.AssetRenderingError, error)
    )
}

private fun setVideoMuted(viewModel: NativeVideoRenderer, isMuted: Boolean) {
    // The new mute value comes from `MuteButtonContent`.
    viewModel.setMuted(isMuted)
}

private fun recordBufferingPosition(viewModel: NativeVideoRenderer, position: Double) {
    // Positions accumulate for the asset's lifetime, and the extra is rebuilt from the whole list
    // each time. For example, items 1.5 and 3.0 give "1.5|3.0".
    val record = viewModel.assetRecord
    record.items.add(position)
    record.extras["buffering_positions"] = record.items.joinToString("|")
}

private fun onVideoVolumeChanged(viewModel: NativeVideoRenderer, volume: Float) {
    val wasOnScreen = volume > 0.01f
    if (wasOnScreen != viewModel.rendered) {
        viewModel.rendered = wasOnScreen
        viewModel.updateState(wasOnScreen, viewModel.trackingState)
    }
    // Playback needs visibility strictly above `playbackVisibilityThreshold`. Between 0.01 and
    // that threshold, the asset counts as rendered but does not autoplay.
    val shouldPlay = volume > viewModel.playbackVisibilityThreshold
    viewModel.playerState.update {
        it.copy(playAutomatically = shouldPlay)
    }
    if (!shouldPlay) {
        // The underlying player is paused directly, not only through the `playAutomatically` flag.
        // This reaches only players stored in `viewModel.player`, so `VideoPlayerView2` is not
        // paused here.
        val exo = viewModel.player?.player
        if (exo != null) {
            exo.playWhenReady = false
            if (exo.isPlaying) exo.pause()
        }
    }
}

private fun onVideoReplay(viewModel: NativeVideoRenderer) {
}

// ─── Helpers ─────────────────────────────────────────────────────────────────

private fun getErrorMessageLoadImage(state: AsyncImagePainter.State.Error): String {
    // When the throwable has no message, a fixed text is used.
    return state.result.throwable.message ?: "load Image error"
}
