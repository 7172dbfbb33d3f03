/*
 * Turns WebView callbacks into browser events for an optional listener. loadState tracks the
 * current page: onPageStarted sets Started, the first error sets Failed and is reported once, and
 * onPageFinished reports only when no error occurred and progress is 100. URL changes are reported
 * only for new, non-reload history entries. Link navigation is checked so that deeplinks go to the
 * listener.
 */
package io.adn.sdk.internal

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import io.adn.sdk.publisher.inappbrowser.AdnWebViewError

class WebViewEventClient : WebViewClient() {
    var lastUrl: String? = null

    var listener: BrowserEventListener? = null

    private var loadState: LoadState = LoadState.None

    override fun doUpdateVisitedHistory(
        view: WebView?,
        url: String?,
        isReload: Boolean,
    ) {
        super.doUpdateVisitedHistory(view, url, isReload)

        // Repeated updates for the same URL and reloads are skipped, so each URL change is
        // reported once.
        if (lastUrl != url && !isReload) {
            lastUrl = url
            listener?.onBrowserEvent(UrlChangedEvent(url))
        }
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        loadState = LoadState.Started
        listener?.onBrowserEvent(PageStartedEvent(url))
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        super.onPageFinished(view, url)
        if (loadState == LoadState.Failed) return

        // A finish callback with progress below 100 is ignored and the state stays Started.
        if (view?.progress == 100) {
            loadState = LoadState.Loaded
            listener?.onBrowserEvent(PageFinishedEvent(url))
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        // Later errors are ignored until the next onPageStarted resets the state.
        if (loadState != LoadState.Failed) {
            loadState = LoadState.Failed
            listener?.onBrowserEvent(
                ReceivedErrorEvent(
                    url = failingUrl,
                    error = AdnWebViewError(errorCode, description),
                ),
            )
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        val value = request?.url?.toString()
        value?.let { stringValue ->
            val url = UrlUtils.parseUrl(stringValue)
            if (url.isValid) {
                // Valid non-deeplink urls are loaded by the WebView itself
                if (!url.isDeeplink) return false
                listener?.onBrowserEvent(DeepLinkRequested(stringValue))
            }
            // Returning true stops the WebView from loading: invalid URLs are blocked, and
            // deeplinks are handed to the listener instead.
            return true
        }
        // A request with no URL is left for the WebView to handle.
        return false
    }
}
