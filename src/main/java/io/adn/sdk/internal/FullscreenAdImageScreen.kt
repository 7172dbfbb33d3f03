/*
 * Renders a fullscreen image ad from the proxy's scene UI state and reports image load results and
 * taps to the proxy's scene controller. The image, a tap-capturing overlay and the scene controls
 * are stacked in one Box in that order, so later children draw over earlier ones. Because the UI
 * state is collected as Compose state, a new emission recomposes the whole screen with the current
 * asset.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import io.adn.sdk.publisher.AdnClickElement

@Composable
internal fun FullscreenAdImageScreen(
    viewModel: SceneControllerProxy,
    modifier: Modifier = Modifier,
) {
    val uiState = viewModel.sceneUiState.collectAsState().value
    // The scene's asset must be an ImageAsset2 when this screen is shown, because the cast fails
    // for any other asset type.
    val asset = uiState.asset as ImageAsset2

    Box(modifier = modifier.fillMaxSize()) {
        // With no file path, no image is drawn, so neither notifyDisplayed nor onError is
        // triggered from this screen.
        asset.filePath?.let { path ->
            AsyncImage(
                model = path,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                onSuccess = { viewModel.sceneController.notifyDisplayed() },
                onError = { state ->
                    val message = state.result.throwable.message ?: "load Image error"
                    viewModel.sceneController.onError(
                        AdException(ErrorCode.AssetRenderingError, message),
                    )
                },
            )
        }
        // The overlay covers the image bounds. Every tap counts a Clicked metric, but redirection
        // only happens when the asset allows it, and it passes the tap coordinates relative to
        // this box.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickWithCoordinates(AdnClickElement.MainMedia) { element, localX, localY ->
                    viewModel.sceneController.trackMetricEvent(SceneEventCount.Clicked)
                    if (asset.isRedirectionEnabled) {
                        viewModel.sceneController.onElementClicked(
                            position = ClickPosition(localX, localY),
                            element = element,
                            partial = true,
                        )
                    }
                },
        )
        // This is the last child, so the controls draw above the tap overlay.
        FullscreenAdSceneControls(
            viewModel = viewModel,
            uiState = uiState,
        )
    }
}
