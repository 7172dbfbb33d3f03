/*
 * Holds what a native ad's video view needs: a file path or URL, mute and autoplay flags, the
 * player engine, the scale mode and a resume position. hashCode and toString add a fixed
 * useExoPlayer=false that is not a property, so the generated equals ignores it.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnMediaScaleMode
import io.adn.sdk.publisher.AdnNativePlayerEngine

internal data class NativeAdVideoUiState(
    val uuid: String,
    val filePath: String?,
    val videoUrl: String?,
    val showMute: Boolean,
    val isMuted: Boolean,
    val playAutomatically: Boolean,
    val playerEngine: AdnNativePlayerEngine,
    val scaleMode: AdnMediaScaleMode,
    val playbackPosition: Long,
) {
    // ExoPlayer is never in use, so it is reported as a fixed false.
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        // A null path or URL adds 0, so two states that both lack a source still hash alike.
        result = result * 31 + (filePath?.hashCode() ?: 0)
        result = result * 31 + (videoUrl?.hashCode() ?: 0)
        result = result * 31 + showMute.hashCode()
        result = result * 31 + isMuted.hashCode()
        result = result * 31 + playAutomatically.hashCode()
        result = result * 31 + playerEngine.hashCode()
        result = result * 31 + scaleMode.hashCode()
        // This constant fills the useExoPlayer slot, in the same order as toString.
        result = result * 31 + false.hashCode()
        result = result * 31 + playbackPosition.hashCode()
        return result
    }

    override fun toString(): String =
        "NativeAdVideoUiState(uuid=$uuid, filePath=$filePath, videoUrl=$videoUrl, showMute=$showMute" +
            ", isMuted=$isMuted, playAutomatically=$playAutomatically, playerEngine=$playerEngine, scaleMode=$scaleMode" +
            ", useExoPlayer=false, playbackPosition=$playbackPosition)"
}
