/*
 * Implements both the fullscreen and native ad interfaces with calls that do nothing, except load,
 * which reports SdkNotInitialized to whichever listeners are set. The two setListener overloads
 * store one listener each, and only listeners set before load hear of the failure.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.UUID

/**
 * A no-op implementation of [AdnFullscreenAd] and [AdnNativeAd] that reports the SDK as not initialized on load.
 */
internal class NoOpFullscreenAd : AdnFullscreenAd, AdnNativeAd {
    /**
     * Each instance gets its own random id.
     */
    override val uuid = UUID.randomUUID().toString()

    /**
     * Nothing writes this flow, so collectors of renderingInfoFlow only ever see null.
     */
    private val renderingInfoFlowState = MutableStateFlow<AdnNativeAdRenderer?>(null)

    override fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler) {}

    override val renderingInfoFlow: StateFlow<AdnNativeAdRenderer?> get() = renderingInfoFlowState

    override val renderingInfo: AdnNativeAdRenderer? get() = null

    override fun destroy() {}

    override val isReady: Boolean get() = false

    override fun setInAppBrowserLauncher(launcher: AdnInAppBrowserLauncher?) {}

    override fun setListener(listener: AdnNativeAdListener?) {
        nativeListener = listener
    }

    /**
     * A listener that is null or was never set is skipped, and when both are set the native
     * listener is called first.
     */
    override fun load(request: AdnAdRequest) {
        nativeListener?.onAdLoadFailed(AdnAdError.SdkNotInitialized)
        fullscreenListener?.onAdLoadFailed(AdnAdError.SdkNotInitialized)
    }

    override fun setListener(listener: AdnFullscreenAdListener?) {
        fullscreenListener = listener
    }

    override fun show() {}

    private var fullscreenListener: AdnFullscreenAdListener? = null
    private var nativeListener: AdnNativeAdListener? = null
}
