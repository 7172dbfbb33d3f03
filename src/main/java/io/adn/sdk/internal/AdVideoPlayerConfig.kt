/*
 * Bundles the inputs for starting ad video playback: source, start position, mute, play and loop
 * flags, scaling, surface kind, and three event callbacks.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnMediaScaleMode

internal data class AdVideoPlayerConfig(
    val source: AdVideoPlayerSource,
    val initialPlaybackPosition: Long,
    val initialMuteState: Boolean,
    val initialPlaybackState: Boolean,
    val loopPlayback: Boolean,
    val scaleMode: AdnMediaScaleMode,
    val useTextureSurface: Boolean,
    val onFirstFrame: () -> Unit,
    val onStateChange: (PlaybackState) -> Unit,
    val onVideoError: (String) -> Unit,
)
