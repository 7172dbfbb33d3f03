/*
 * Holds the settings for an HTML scene and exposes them through SceneConfig. storeConfig and
 * redirectionStrategy override the interface directly, while the other interface properties are
 * getters over fields with other names.
 */
package io.adn.sdk.internal

public data class HtmlConfig(
    val closeConfig: AdCloseConfig,
    val privacyConfig: AdPrivacyConfig,
    override val storeConfig: AdStoreConfig,
    val ctaConfig: AdCtaConfig,
    val bubbleOverlayConfig: AdBubbleConfig,
    override val redirectionStrategy: AdSessionParams,
    val displayMode: DisplayMode,
    val loadingStrategy: LoadMode,
    val loadingCardEnabled: Boolean,
) : SceneConfig {
    /**
     * Each getter forwards to one field: adConfig to privacyConfig, timingConfig to ctaConfig,
     * networkConfig to displayMode, videoConfig to bubbleOverlayConfig, uiConfig to closeConfig.
     */
    override val adConfig: AdPrivacyConfig
        get() = privacyConfig
    override val timingConfig: AdCtaConfig
        get() = ctaConfig
    override val networkConfig: DisplayMode
        get() = displayMode
    override val videoConfig: AdBubbleConfig
        get() = bubbleOverlayConfig
    override val uiConfig: AdCloseConfig
        get() = closeConfig

    /**
     * Prints all nine fields under the name Html.
     */
    override fun toString(): String =
        "Html(closeConfig=$closeConfig, privacyConfig=$privacyConfig, storeConfig=$storeConfig, ctaConfig=$ctaConfig" +
            ", bubbleOverlayConfig=$bubbleOverlayConfig, redirectionStrategy=$redirectionStrategy, displayMode=$displayMode" +
            ", loadingStrategy=$loadingStrategy, loadingCardEnabled=$loadingCardEnabled)"
}
