package io.adn.sdk.internal

/**
 * Groups privacy, timing, display, video, store and UI settings.
 */
interface SceneConfig {
    /**
     * Every group is read-only here; an implementer must supply all seven.
     */
    val adConfig: AdPrivacyConfig
    val timingConfig: AdCtaConfig
    val networkConfig: DisplayMode
    val videoConfig: AdBubbleConfig
    val storeConfig: AdStoreConfig
    val uiConfig: AdCloseConfig
    val redirectionStrategy: AdSessionParams
}
