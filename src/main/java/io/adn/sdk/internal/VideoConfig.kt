package io.adn.sdk.internal

/**
 * Only displayMode has a default (Push), so every other value must be passed when a VideoConfig is
 * built.
 */
internal data class VideoConfig(
    override val closeConfig: AdCloseConfig,
    override val privacyConfig: AdPrivacyConfig,
    override val storeConfig: AdStoreConfig,
    override val ctaConfig: AdCtaConfig,
    override val bubbleOverlayConfig: AdBubbleConfig,
    val redirectionStrategy: AdSessionParams,
    override val displayMode: DisplayMode = DisplayMode.Push,
    val muteConfig: AdMuteConfig,
    val autoCloseEnabled: Boolean,
    val progressConfig: AdProgressConfig,
) : AdConfig2 {
  /**
   * The printed name is "Video", not the class name, and every constructor property is listed in
   * declaration order.
   */
  override fun toString(): String =
      "Video(closeConfig=$closeConfig, privacyConfig=$privacyConfig, storeConfig=$storeConfig, " +
          "ctaConfig=$ctaConfig, bubbleOverlayConfig=$bubbleOverlayConfig, " +
          "redirectionStrategy=$redirectionStrategy, displayMode=$displayMode, muteConfig=$muteConfig, " +
          "autoCloseEnabled=$autoCloseEnabled, progressConfig=$progressConfig)"
}
