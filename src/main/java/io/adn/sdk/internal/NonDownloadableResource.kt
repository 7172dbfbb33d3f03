/*
 * Scene source identified by a url. It always waits for the HTML load event and is playable only
 * when flagged.
 */
package io.adn.sdk.internal

internal data class NonDownloadableResource(val url: String, val playable: Boolean = false) : SceneSource {
    override fun isPlayable(): Boolean = playable

    override val awaitHtmlLoadEvent get() = true

    override fun hashCode(): Int {
        return url.hashCode() * 31 + true.hashCode()
    }

    override fun toString(): String {
        return "NonDownloadable(url=$url, awaitHtmlLoadEvent=true)"
    }
}
