/*
 * Content streamed from a URL that is ready only when preload is true; its text form shows only
 * the URL.
 */
package io.adn.sdk.internal

internal data class StreamingContent(
    val url: String,
    val preload: Boolean,
    val contentType: AssetType = AssetType.Video,
) : ReadyCheck {
    override fun isReady(): Boolean =
        preload

    override fun toString(): String = "Streaming(url=$url)"
}
