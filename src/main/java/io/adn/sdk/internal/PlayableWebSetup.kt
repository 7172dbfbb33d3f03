/*
 * Builds a playable ad's web view inside a new frame layout and hooks it into the activity and
 * controller. It clears the previous load result and points both the controller and its MRAID
 * bridge at the new web view. It may add an analytics interface and start script, then replaces
 * the old container and inserts the new one into the activity's content root. It records layout
 * metrics in dp and finally evaluates the URL through the bridge, passing the result to onAdLoaded
 * and returning it.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

internal class PlayableWebSetup(private val controller: ActivityHandler, private val activity: Activity, private val url: String) {
    suspend operator fun invoke(): Result<Any?> {
        controller.loadResult = null
        val androidViewFrameLayout = FrameLayout(activity)
        val webView = AdWebView2(activity)
        controller.adWebView = webView
        val androidWebView = controller.mraidBridge
        androidWebView.webView = webView
        val script = controller.identifier
        val bridge = controller.eventBridge
        // The analytics interface and script are installed only when both the identifier and the
        // event bridge are set; if either is null, neither is added.
        if (script != null && bridge != null) {
            webView.addJavascriptInterface(bridge, "ADNPlayableAnalytics")
            if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
                @Suppress("UNCHECKED_CAST") WebViewCompat.addDocumentStartJavaScript(webView, script, WildcardOrigins.wildcardOrigins as Set<String>)
            } else {
                // Without document-start support the client injects the script itself.
                webView.client.pendingJs = script
            }
        }
        runCatching {
            // A failure adding the web view is ignored, so setup continues with an empty frame.
            androidViewFrameLayout.addView(webView, ViewGroup.LayoutParams(-1, -1))
        }
        // The old container is emptied before being replaced so its web view is detached.
        controller.container?.removeAllViews()
        controller.container = androidViewFrameLayout
        val content = runCatching {
            activity.findViewById<ViewGroup>(android.R.id.content)
        }.getOrNull()
        if (content != null) {
            // Index 0 puts the ad frame behind the views already in the content root.
            content.addView(androidViewFrameLayout, 0)
            controller.layoutMetrics = runCatching {
                val density = content.resources.displayMetrics.density
                val location = IntArray(2)
                content.getLocationOnScreen(location)
                // Pixels are divided by density to get dp; with density 2.0, a screen x of 100
                // gives a left of 50 and a width of 1080 gives 540.
                val left = (location[0] / density).toInt()
                val top = (location[1] / density).toInt()
                val width = (content.width / density).toInt()
                val height = (content.height / density).toInt()
                // The screen rectangle starts at 0,0, while the root view rectangle uses the
                // view's on-screen position.
                val screenDpRect = RectValues(0, 0, width, height)
                val rootViewDpRect = RectValues(left, top, width, height)
                MraidLayoutMetrics(screenDpRect, rootViewDpRect, rootViewDpRect, rootViewDpRect)
            }.getOrDefault(MraidLayoutMetrics())
        }
        // This may be null if the lookup failed; in that case layoutMetrics was not reassigned and
        // keeps its previous value.
        controller.contentView = content
        val result = androidWebView.evaluateJs(url)
        controller.onAdLoaded(result)
        return result
    }
}
