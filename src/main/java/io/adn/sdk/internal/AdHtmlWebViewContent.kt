package io.adn.sdk.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The HTML scene's web view ([AdHtmlWebView]) with the screen's callbacks: the page displayed, its
 * close or failure, its clicks, the user's taps and swipes on it, and the playable's events; the
 * links that the page opens in a Custom Tab open from the screen's activity.
 */
@Composable
internal fun AdHtmlWebViewContent(
    controller: ActivityHandler,
    sessionParams: AdSessionParams?,
    modifier: Modifier = Modifier,
    onDomContentLoaded: () -> Unit,
    onError: () -> Unit,
    onClick: (Boolean, AdnClickElement?, ClickPosition?) -> Unit,
    onInteraction: (UserInteraction) -> Unit,
    onEvent: (PlayableAnalytics) -> Unit,
) {
    // Keyed on controller: a new controller cancels the old collection and starts another. Leaving
    // composition also cancels it.
    LaunchedEffect(controller) {
        controller.events.filterIsInstance<UserInteraction>().collect { onInteraction(it) }
    }
    // This context may not be an Activity. The cast then gives null and the link is not opened.
    val activity = LocalContext.current
    // The page's dismiss reaches the screen as onError, and its size-change events reach it as
    // playable analytics stamped with their receive time.
    AdHtmlWebView(
        controller = controller,
        adSession = sessionParams,
        modifier = modifier,
        onDisplayed = onDomContentLoaded,
        onDismiss = onError,
        onClickThrough = { onClick(it.hasUserClicked, it.clickElement, it.clickPosition) },
        onNavigation = { (activity as? android.app.Activity)?.let { a -> ActivityLinkOpener(a).openUrlInCustomTab(it.uri.toString()) } },
        onSizeChanged = { event, receivedAtMs -> onEvent(PlayableAnalytics(event, receivedAtMs)) },
    )
}
