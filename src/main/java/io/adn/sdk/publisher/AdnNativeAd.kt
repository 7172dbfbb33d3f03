/*
 * Describes a native ad whose renderer can be read directly or observed as a state flow, with
 * listener and browser setters.
 */
package io.adn.sdk.publisher

import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import kotlinx.coroutines.flow.StateFlow

interface AdnNativeAd : AdnAd {
    val renderingInfo: AdnNativeAdRenderer?
    val renderingInfoFlow: StateFlow<AdnNativeAdRenderer?>
    fun setListener(listener: AdnNativeAdListener?)
    fun setInAppBrowserLauncher(inAppBrowserLauncher: AdnInAppBrowserLauncher?)
    fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler)
}
