/*
 * Native ad click link; as an ItemsProvider it returns only clickTrackers, never
 * postClickTrackers.
 */
package io.adn.sdk.internal

internal data class Native(
    val url: String?,
    val clickTrackers: List<String>,
    val shouldOpenInAppBrowser: Boolean,
    val postClickTrackers: List<String>,
): ItemsProvider {
    override fun getItems(): List<String> {
        return clickTrackers
    }

}
