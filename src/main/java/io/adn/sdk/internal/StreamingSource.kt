package io.adn.sdk.internal

/** Video resource played as a stream from [url]. */
internal data class StreamingSource(val url: String) : AdVideoPlayerSource
