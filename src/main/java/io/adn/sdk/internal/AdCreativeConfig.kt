/*
 * Holds the per-creative display settings (close, mute, privacy, CTA, bubble, progress and store
 * overlays) plus redirection and loading choices; autoPause is false when not given.
 */
package io.adn.sdk.internal

internal data class AdCreativeConfig(
    val index: Int,
    val autoCloseEnabled: Boolean,
    val closeConfig: AdCloseConfig,
    val muteConfig: AdMuteConfig,
    val privacyConfig: AdPrivacyConfig,
    val ctaConfig: AdCtaConfig,
    val bubbleOverlayConfig: AdBubbleConfig,
    val progressbarConfig: AdProgressConfig,
    val storeOverlayConfig: AdStoreConfig,
    val redirectionStrategy: AdSessionParams,
    val loadingStrategy: LoadMode,
    val loadingCardEnabled: Boolean,
    val autoPause: Boolean = false,
)
