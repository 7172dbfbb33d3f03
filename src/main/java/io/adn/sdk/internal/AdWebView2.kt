/*
 * Web view for ad content that applies its settings during construction and sends page events to
 * an AdWebViewClient whose scope runs on the main dispatcher.
 */
package io.adn.sdk.internal

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdWebView2(context: Context) : GestureWebView(context) {
    val client = AdWebViewClient(context, CoroutineScope(Dispatchers.Main))

    init {
        // A static call, so it turns off remote debugging for every WebView in the process, not
        // only this one.
        WebView.setWebContentsDebuggingEnabled(false)
        setJavaScriptEnabled(true)
        setZoomEnabled(false)
        setFileAndContentAccessEnabled(false)
        setAutoPlayMediaEnabled(true)
        setBackgroundColor(Color.TRANSPARENT)
        webViewClient = client
    }

    /**
     * Switches to the main dispatcher because Android WebView calls must run on the UI thread.
     */
    suspend fun loadContent(string: String, something: Boolean) =
        withContext(Dispatchers.Main, WebViewLoadLambda(this, something, string))
}
