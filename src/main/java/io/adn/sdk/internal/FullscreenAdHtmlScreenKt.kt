/*
 * Shows a fullscreen HTML ad scene by collecting the view model's scene state and redrawing when
 * it changes. Callbacks from the WebView go back to the view model: a loaded DOM marks the ad as
 * displayed, an error dismisses it, and clicks, interactions and events are forwarded. Later
 * children of the Box draw over earlier ones, so the controls sit above the loading screen, which
 * sits above the web content.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.adn.sdk.R
import io.adn.sdk.publisher.AdnClickElement

/** Renders the HTML fullscreen scene shell around the controller-owned WebView content. */
@Composable
internal fun FullscreenAdHtmlScreen(
    viewModel: FullscreenHtmlSceneViewModel,
    modifier: Modifier = Modifier,
) {
    val state by viewModel.sceneState.collectAsState()
    // The cast throws ClassCastException for any asset that is not HtmlContent, so this screen
    // must only be given HTML scenes.
    val asset = state.asset as HtmlContent

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // With no controller, no web content is drawn; only the loading screen and the controls
        // appear.
        asset.controller?.let { controller ->
            AdHtmlWebViewContent(
                controller = controller,
                sessionParams = asset.config.redirectionStrategy,
                modifier = Modifier.fillMaxSize(),
                onDomContentLoaded = { viewModel.onDisplayed() },
                onError = { viewModel.onDismiss() },
                onClick = { isUserInitiated, element, clickData ->
                    // A click without a specific element counts as a click on the main media.
                    viewModel.onClick(clickData, element ?: AdnClickElement.MainMedia, isUserInitiated)
                },
                onInteraction = { interaction -> viewModel.onInteraction(interaction.type) },
                onEvent = viewModel::onEvent,
            )
        }
        if (state.isLoading) {
            // The icon prefers the promoted app's local filePath over its iconUrl, and is null
            // when there is no promoted app.
            FullscreenAdLoadingScreen(
                icon = state.promotedApp?.run { filePath ?: iconUrl },
                message = stringResource(R.string.adn__loading),
            )
        }
        FullscreenAdSceneControls(viewModel, state)
    }
}
