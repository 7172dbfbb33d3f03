/*
 * Scene source carrying inline content, where awaitHtmlLoadEvent and playable both default to
 * false.
 */
package io.adn.sdk.internal

internal data class EmbeddedContent(
    val content: String,
    override val awaitHtmlLoadEvent: Boolean = false,
    val playable: Boolean = false,
) : SceneSource {
    override fun isPlayable(): Boolean = playable

    /**
     * The playable flag is left out of this string.
     */
    override fun toString(): String = "Embedded(content=$content, awaitHtmlLoadEvent=$awaitHtmlLoadEvent)"
}
