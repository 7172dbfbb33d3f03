package io.adn.sdk.internal

/** Video resource played as a stream from [url]. */
internal data class Streaming(val url: String) : VideoResource
