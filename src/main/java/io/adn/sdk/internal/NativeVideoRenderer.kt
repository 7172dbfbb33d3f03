/*
 * Holds the UI state of a native video asset in a state flow that collectors read through a
 * read-only view. Publisher media options and mute toggles are merged into that state with atomic
 * updates. Mute changes also go to the progress tracker and, when an OMID session exists, to its
 * media events. Destroying releases the player.
 */
package io.adn.sdk.internal

import androidx.compose.ui.graphics.Color
import com.iab.omid.library.voodooio.adsession.media.InteractionType
import io.adn.sdk.publisher.AdnMediaMute
import io.adn.sdk.publisher.AdnMediaScaleMode
import io.adn.sdk.publisher.AdnNativeMediaOptions
import io.adn.sdk.publisher.AdnNativePlayerEngine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class NativeVideoRenderer internal constructor(
    asset: VideoAsset,
    internal val videoPlayerFactory: PlayerSessionFactory,
    internal val videoTracker: ProgressTracker,
    internal val adMeasurementController: OmidVideoTracker,
    diagnosticReporter: AdPlacementController
) :
    AbstractNativeAdAsset(
        asset = asset,
        visibilityTracker = ViewAlphaWatcher(),
        measurementController = adMeasurementController,
        diagnosticReporter = diagnosticReporter
    ) {

    /**
     * Only a local file resource fills filePath, and only a streaming resource fills videoUrl. The
     * player starts unmuted, with autoplay off and the position at zero.
     */
    internal val playerState = MutableStateFlow(
        with(asset) {
            NativeAdVideoUiState(
                uuid = uuid,
                filePath = (resource as? LocalFile)?.filePath,
                videoUrl = (resource as? StreamingContent)?.let { url },
                playAutomatically = false,
                showMute = true,
                isMuted = false,
                playerEngine = AdnNativePlayerEngine.Default,
                scaleMode = AdnMediaScaleMode.Zoom,
                playbackPosition = 0L
            )
        }
    )

    val playerStateFlow = playerState.asStateFlow()

    internal var player: AdExoPlayerImpl? = null
    /**
     * Default share of the view that must be visible for playback; applyOptions can replace it.
     */
    internal var playbackVisibilityThreshold: Float = 0.5f

    override fun applyOptions(options: AdnNativeMediaOptions) {
        // Only values strictly between 0 and 1 are taken. For example, 0.7 replaces 0.5, while 0
        // or 1.0 leave the current value as it is.
        options.playbackVisibilityThreshold
            ?.toFloat()
            ?.takeIf { it > 0f && it < 1f }
            ?.let { playbackVisibilityThreshold = it }

        playerState.update {
            it.copy(
                playerEngine = options.playerEngine,
                scaleMode = options.scaleMode,
                isMuted = when(val muteState = options.muteState) {
                    // Default keeps whatever mute state the player already has instead of
                    // resetting it.
                    AdnMediaMute.Default -> it.isMuted
                    is AdnMediaMute.Custom -> muteState.isMuted
                }
            )
        }
    }

    fun setMuted(isMuted: Boolean) {
        playerState.update {
            it.copy(isMuted = isMuted)
        }
        videoTracker.sendTrackingEvents(isMuted)
        // Update omid
        runCatching {
            val session = requireNotNull(adMeasurementController.omidSessionProvider.session) { "No active session" }
            val volume = if (isMuted) 0.0f else 1.0f
            session.mediaEvents.volumeChange(volume)
        }
    }

    override fun destroy() {
        super.destroy()
        // Setting the player to null after release makes a repeated destroy skip the release call.
        player?.release()
        player = null
    }

    override fun onCleared() {
        runCatching {
            val session = requireNotNull(adMeasurementController.omidSessionProvider.session) { "No active session" }
            session.mediaEvents.adUserInteraction(InteractionType.CLICK)
        }
    }
}
