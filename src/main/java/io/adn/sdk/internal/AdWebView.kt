/*
 * A WebView set up for ad pages that reports browser events to one listener. Both its own loadUrl
 * hook and the WebViewEventClient forward to the listener given to setEventListener.
 */
package io.adn.sdk.internal

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

@SuppressLint("SetJavaScriptEnabled")
class AdWebView(context: Context) : WebView(context) {
    private var eventListener: BrowserEventListener? = null
    private val eventClient = WebViewEventClient()

    init {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            mediaPlaybackRequiresUserGesture = false
        }
        webViewClient = eventClient
        webChromeClient = WebChromeClient()
    }

    /**
     * Swapping in a plain WebViewClient and clearing the listener keep late callbacks from
     * arriving after destruction; exceptions are swallowed.
     */
    override fun destroy() {
        runCatching {
            stopLoading()
            webViewClient = WebViewClient()
            removeAllViews()
            eventListener = null
            super.destroy()
        }
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // Reported after loading starts, and only if a listener was set.
        eventListener?.onBrowserEvent(LoadInitiated(url))
    }

    fun setEventListener(listener: BrowserEventListener) {
        eventListener = listener
        eventClient.listener = listener
    }
}
