package io.adn.sdk.publisher.inappbrowser

/**
 * Implemented by the publisher to open native ad clicks in its own browser.
 */
interface AdnInAppBrowserLauncher {
    /**
     * The publisher decides here which URLs count as its own deeplinks.
     */
    fun isInternalDeeplink(url: String): Boolean
    fun openInternalDeeplink(url: String)
    fun open(browser: AdnInAppBrowser)
}
