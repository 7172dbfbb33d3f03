package io.adn.sdk.publisher.inappbrowser

import android.view.View

/**
 * A browser view the SDK builds for a click; the publisher shows it and releases it.
 */
interface AdnInAppBrowser {
    val uuid: String
    val url: String
    fun getView(): View
    fun load()
    fun setListener(listener: AdnInAppBrowserListener)
    fun goBack()
    fun goForward()
    fun reload()
    fun canGoBack(): Boolean
    fun canGoForward(): Boolean
    /**
     * The publisher calls this once it no longer shows the view returned by getView.
     */
    fun release()
}
