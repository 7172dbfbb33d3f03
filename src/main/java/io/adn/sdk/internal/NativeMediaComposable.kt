/*
 * Draws a native ad's media when the renderer has a media controller. Before drawing, it gives the
 * controller the renderer as its impression context and applies the media options. Clicks call
 * content.
 */
package io.adn.sdk.internal

import androidx.compose.runtime.Composable
import io.adn.sdk.publisher.AdnNativeMediaOptions

internal class NativeMediaComposable(
    private val viewModel: NativeAdViewRenderer,
    private val options: AdnNativeMediaOptions,
    private val content: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // When mediaController is null, nothing is drawn.
        viewModel.mediaController?.also { controller ->
            controller.impressionContext = viewModel
            controller.applyOptions(options)
            NativeAdMediaContent(
                viewModel = controller,
                onClicked = content
            )
        }
    }
}
