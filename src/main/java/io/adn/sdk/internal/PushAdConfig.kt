/*
 * Scene configuration for push display mode. It maps the generic SceneConfig slots onto push
 * parts: uiConfig returns the close config, adConfig the privacy config, timingConfig the CTA
 * config and videoConfig the bubble overlay.
 */
package io.adn.sdk.internal

internal data class PushAdConfig(
    val closeConfig: AdCloseConfig,
    val privacyConfig: AdPrivacyConfig,
    override val storeConfig: AdStoreConfig,
    val ctaConfig: AdCtaConfig,
    val bubbleOverlayConfig: AdBubbleConfig,
    override val redirectionStrategy: AdSessionParams
) : SceneConfig {
    override val uiConfig get() = closeConfig
    override val adConfig get() = privacyConfig
    override val timingConfig get() = ctaConfig
    override val videoConfig get() = bubbleOverlayConfig
    /**
     * networkConfig is always DisplayMode.Push, and that constant is folded into the hash at its
     * slot.
     */
    override val networkConfig get() = DisplayMode.Push

    /**
     * Every field is combined with the 31 multiplier in declaration order, so equal configs hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = closeConfig.hashCode()
        result = result * 31 + privacyConfig.hashCode()
        result = result * 31 + storeConfig.hashCode()
        result = result * 31 + ctaConfig.hashCode()
        result = result * 31 + bubbleOverlayConfig.hashCode()
        result = result * 31 + DisplayMode.Push.hashCode()
        result = result * 31 + redirectionStrategy.hashCode()
        return result
    }

    override fun toString(): String {
        return "Image(closeConfig=$closeConfig, privacyConfig=$privacyConfig, storeConfig=$storeConfig, ctaConfig=$ctaConfig, bubbleOverlayConfig=$bubbleOverlayConfig, displayMode=${DisplayMode.Push}, redirectionStrategy=$redirectionStrategy)"
    }
}
