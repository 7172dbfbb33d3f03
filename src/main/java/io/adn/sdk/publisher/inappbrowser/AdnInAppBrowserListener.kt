package io.adn.sdk.publisher.inappbrowser

interface AdnInAppBrowserListener {
    /**
     * URLs are nullable, so handlers must accept a page event that has no URL.
     */
    fun onPageStarted(url: String?)
    fun onPageFinished(url: String?)
    fun onPageError(url: String?, error: AdnWebViewError)
}
