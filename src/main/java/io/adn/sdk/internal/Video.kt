/*
 * Video content state: a file or URL source, mute and redirection flags, a saved position and
 * progress. hashCode and toString add a constant autoPlay of true, while equals is still generated
 * from the seven constructor properties.
 */
package io.adn.sdk.internal

internal data class Video(
    override val config: VideoConfig,
    val isRedirectionEnabled: Boolean,
    val isMuted: Boolean,
    val filePath: String?,
    val videoUrl: String?,
    val playbackPosition: Long,
    val playbackProgress: PlaybackProgress?,
) : ConfigProvider {
    // autoPlay is always true and is only reflected in hashCode and toString
    override fun hashCode(): Int {
        var result = config.hashCode()
        result = result * 31 + isRedirectionEnabled.hashCode()
        result = result * 31 + isMuted.hashCode()
        // A null path or URL contributes 0.
        result = result * 31 + (filePath?.hashCode() ?: 0)
        result = result * 31 + (videoUrl?.hashCode() ?: 0)
        // The constant true always adds 1231 here, so Videos that are equal still hash alike.
        result = result * 31 + true.hashCode()
        result = result * 31 + playbackPosition.hashCode()
        result = result * 31 + (playbackProgress?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Video(config=$config, isRedirectionEnabled=$isRedirectionEnabled, isMuted=$isMuted, filePath=$filePath, " +
            "videoUrl=$videoUrl, autoPlay=true, playbackPosition=$playbackPosition, playbackProgress=$playbackProgress)"
}
