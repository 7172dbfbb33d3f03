package io.adn.sdk.publisher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember

/**
 * A container for rendering a native ad.
 *
 * This container observes the ad's rendering info and provides a scope (`AdnNativeAdScope`)
 * for composing the ad's UI.
 */
@Composable
fun AdnNativeAdContainer(
    ad: AdnNativeAd,
    content: @Composable (AdnNativeAdScope.() -> Unit)
) {
    // Recomposes whenever the flow emits, including a switch back to null, which hides the
    // content.
    val renderingInfo = ad.renderingInfoFlow.collectAsState().value

    if (renderingInfo != null) {
        // Keyed on the ad's uuid so the handler is wired up only once per ad, not on each
        // recomposition or renderer change.
        val interactionHandler = remember(ad.uuid) {
            AdnNativeInteractionHandler().also { ad.prepareForInteraction(it) }
        }
        // A new scope is built only when the renderer's uuid changes; it keeps the same handler.
        val scope =
            remember(renderingInfo.uuid) { AdnNativeAdScope(renderingInfo, interactionHandler) }
        content.invoke(scope)
    }
}
