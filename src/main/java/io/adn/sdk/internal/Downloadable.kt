/*
 * A scene source loaded from a URL. It reports as playable only when the flag is set, and it is
 * never skippable.
 */
package io.adn.sdk.internal

internal data class Downloadable(
    val url: String,
    override val awaitHtmlLoadEvent: Boolean = false,
    val playable: Boolean = false,
) : SceneSource, Skippable {
    override fun isPlayable(): Boolean = playable

    override fun isSkippable(): Boolean = false
}
