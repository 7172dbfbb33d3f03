package io.adn.sdk.internal

internal data class VideoConfig(
    val closeConfig: AdCloseConfig,
    val privacyConfig: AdPrivacyConfig,
    override val storeConfig: AdStoreConfig,
    val ctaConfig: AdCtaConfig,
    val bubbleOverlayConfig: AdBubbleConfig,
    override val redirectionStrategy: AdSessionParams,
    val displayMode: DisplayMode = DisplayMode.Push,
    val muteConfig: AdMuteConfig,
    val autoCloseEnabled: Boolean,
    val progressConfig: AdProgressConfig,
    val autoPause: Boolean = false,
) : SceneConfig {
    /**
     * These SceneConfig members are getters that return the named constructor fields on each call,
     * so they always match those fields.
     */
    override val uiConfig get() = closeConfig
    override val adConfig get() = privacyConfig
    override val timingConfig get() = ctaConfig
    override val videoConfig get() = bubbleOverlayConfig
    override val networkConfig get() = displayMode

  /**
   * Labels the output Video rather than VideoConfig and lists all eleven constructor properties in
   * order, leaving out the derived getters.
   */
  override fun toString(): String =
      "Video(closeConfig=$closeConfig, privacyConfig=$privacyConfig, storeConfig=$storeConfig, " +
          "ctaConfig=$ctaConfig, bubbleOverlayConfig=$bubbleOverlayConfig, " +
          "redirectionStrategy=$redirectionStrategy, displayMode=$displayMode, muteConfig=$muteConfig, " +
          "autoCloseEnabled=$autoCloseEnabled, progressConfig=$progressConfig, autoPause=$autoPause)"
}
