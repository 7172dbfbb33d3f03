package io.adn.sdk.internal

/** Where an HTML scene's page comes from: a file to download, inline markup, or a URL to load as is. */
internal sealed interface SceneSource {
    /** Whether the scene waits for the page's own load event before it counts as loaded. */
    val awaitHtmlLoadEvent: Boolean

    /** Whether the page is a playable (a companion of the type "playable"). */
    fun isPlayable(): Boolean = false
}
