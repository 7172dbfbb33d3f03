/*
 * Sends MRAID layout data and scripts to an ad web view that is attached from outside. While no
 * view is attached, executeJs does nothing and evaluateJs returns a failure. updateMetrics pushes
 * the screen, max-size, current and default rects into the page's mraidbridge object, then fires a
 * size-change event.
 */
package io.adn.sdk.internal

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

internal class WebViewBridge: Destroyable {
    var webView: AdWebView2? = null
    var awaitingLoad = false
    private val scope = CoroutineScope(Dispatchers.Main)

    // TODO single call?
    fun updateMetrics(metrics: MraidLayoutMetrics) {
        // All values are dp rects, and the max size is taken from the root view's rect.
        val screen = metrics.screenDpRect
        // TODO safe area?
        val maxSize = metrics.rootViewDpRect
        val currentPosition = metrics.currentAdDpRect
        val defaultPosition = metrics.defaultAdDpRect
        // The four setters are sent in one script, ahead of the size-change notification below.
        executeJs("""
                mraidbridge.setScreenSize(${screen.width},${screen.height});
                mraidbridge.setMaxSize(${maxSize.width},${maxSize.height});
                mraidbridge.setCurrentPosition(${currentPosition.left},${currentPosition.top},${currentPosition.width},${currentPosition.height});
                mraidbridge.setDefaultPosition(${defaultPosition.left},${defaultPosition.top},${defaultPosition.width},${defaultPosition.height})
            """)

        //TODO safe area?
        executeJs("mraidbridge.notifySizeChangeEvent(${currentPosition.width},${currentPosition.height})")
    }

    // Scripts only run while the web view is visible.
    internal fun executeJs(js: String) {
        webView?.run {
            // A script sent while the view is not VISIBLE is dropped, not queued.
            if (visibility == android.view.View.VISIBLE) {
                Log.d("WebView", "js $js")
                loadUrl("javascript:$js")
            }
        }
    }

    suspend fun evaluateJs(js: String) : Result<Any?> {
        // awaitingLoad is passed straight to loadContent, and a missing view yields a failed
        // Result rather than a thrown exception.
        return webView?.loadContent(js, awaitingLoad) ?: Result.failure(Exception("Webview not attached"))
    }


    override fun destroy() {
        // The view is destroyed and its reference dropped, so later calls do nothing.
        webView?.destroy()
        webView = null
        scope.cancel()
    }
}
