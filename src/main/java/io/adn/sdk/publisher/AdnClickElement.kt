/*
 * Lists the clickable parts of a native ad as a sealed hierarchy with a string key each; fixed
 * parts are singleton data objects, and Custom takes any key the caller chooses.
 */
package io.adn.sdk.publisher

/**
 * Represents the different elements of a native ad that can be clicked.
 */
sealed class AdnClickElement(val key: String) {
    data object Cta : AdnClickElement("cta")
    data object MainMedia : AdnClickElement("mainMedia")
    data object Body : AdnClickElement("body")
    data object Advertiser : AdnClickElement("advertiser")
    data object Title : AdnClickElement("title")
    data object Icon : AdnClickElement("icon")
    data object Close : AdnClickElement("close")
    data object Privacy : AdnClickElement("privacy")
    data object GoToStore : AdnClickElement("goToStore")
    data object Unknown : AdnClickElement("unknown")
    data object StoreOverlay : AdnClickElement("storeOverlay")
    data object BubbleOverlay : AdnClickElement("bubble")
    /**
     * Custom is a plain class, so two instances with the same key are not equal.
     */
    class Custom(customType: String) : AdnClickElement(customType)
}
