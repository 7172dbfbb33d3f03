/*
 * Hosts the controller's ad web view inside Compose and connects it to the controller's callbacks,
 * lifecycle and layout. Nothing is drawn when the controller has no web view. One effect starts
 * the controller's event handling in a composition-scoped coroutine scope, and another observes
 * the session flows. Foreground and background events switch viewability, and each global layout
 * pass reports the window bounds to the controller as dp metrics.
 */
package io.adn.sdk.internal

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun AdHtmlWebView(
    controller: ActivityHandler,
    adSession: AdSessionParams?,
    modifier: Modifier = Modifier,
    onDisplayed: AdDisplayHandler,
    onDismiss: AdCloseHandler,
    onClickThrough: AdClickHandler,
    onNavigation: (NavigationRequest) -> Unit = { },
    onSizeChanged: (Dispatchable, Long) -> Unit = { _, _ -> Unit }
) {
    val webView = controller.adWebView ?: return
    val density = LocalDensity.current.density
    val coroutineScope = rememberCoroutineScope()

    // The effect is keyed on the controller, so it restarts only when the controller instance
    // changes. New callback lambdas alone do not relaunch it, and the first ones passed stay in
    // use.
    LaunchedEffect(controller) {
        controller.launchIn(
            coroutineScope = coroutineScope,
            onDisplayed = onDisplayed,
            onDismiss = onDismiss,
            onClickThrough = onClickThrough,
            onNavigation = onNavigation,
            onSizeChanged = onSizeChanged
        )
    }

    // Keyed on Unit, so it runs once while this stays composed, not again when adSession changes.
    LaunchedEffect(Unit) { controller.observeSessionFlows(adSession) }

    ObserveLifecycle(
        onForeground = { controller.markViewable() },
        onBackground = { controller.markNotViewable() },
        onDispose = { }
    )

    val updatedModifier = modifier.fillMaxSize().onGloballyPositioned { coordinates ->
        controller.updateMetrics(coordinates.toWebViewMetrics(density))
    }

    AndroidView(
        factory = detach@{ _ ->
            webView.apply { runCatching { (parent as? ViewGroup)?.removeView(this) } }

            webView
        },
        modifier = updatedModifier
    )
}

// Window bounds converted to dp; falls back to empty metrics if they can't be read
private fun LayoutCoordinates.toWebViewMetrics(density: Float): WebViewMetrics =
    runCatching {
        val bounds = boundsInWindow()
        // Example: at density 2.0 a left edge of 300px gives x = 150dp, and toInt drops any
        // fraction.
        val x = (bounds.left / density).toInt()
        val y = (bounds.top / density).toInt()
        val width = (bounds.width / density).toInt()
        val height = (bounds.height / density).toInt()
        val size = ViewRect(0, 0, width, height)
        val position = ViewRect(x, y, width, height)
        // The size rect starts at the origin, while the last three metrics all share the
        // window-position rect.
        WebViewMetrics(size, position, position, position)
    }.getOrDefault(WebViewMetrics())
