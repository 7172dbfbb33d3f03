package io.adn.sdk.internal

internal data class Downloadable(
    val url: String,
    val awaitHtmlLoadEvent: Boolean = false,
) : Skippable {
    /**
     * Downloads are never skippable, whatever the URL or load flag.
     */
    override fun isSkippable(): Boolean = false
}
