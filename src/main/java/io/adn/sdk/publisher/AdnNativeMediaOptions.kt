/*
 * Groups native ad media settings in one immutable value, where every field has a default and the
 * visibility threshold stays null unless set.
 */
package io.adn.sdk.publisher

import androidx.compose.runtime.Immutable

@Immutable
data class AdnNativeMediaOptions(
    val muteState: AdnMediaMute = AdnMediaMute.Default,
    val playbackVisibilityThreshold: Float? = null,
    val scaleMode: AdnMediaScaleMode = AdnMediaScaleMode.Zoom,
    val playerEngine: AdnNativePlayerEngine = AdnNativePlayerEngine.Default,
)
