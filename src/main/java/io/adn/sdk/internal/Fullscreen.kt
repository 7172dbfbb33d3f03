/*
 * Fullscreen target url with its trackers; getItems exposes the click trackers only.
 */
package io.adn.sdk.internal

data class Fullscreen(
    val url: String?,
    val clickTrackers: List<String>,
    val redirectionTrackers: List<String>
) : ItemsProvider {
    override fun getItems(): List<String> = clickTrackers
}
