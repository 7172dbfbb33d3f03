package io.adn.sdk.internal;

/**
 * Groups privacy, timing, display, video, store and UI settings.
 */
public interface AdConfig2 {
    AdPrivacyConfig getAdConfig();
    AdCtaConfig getTimingConfig();
    DisplayMode getNetworkConfig();
    AdBubbleConfig getVideoConfig();
    AdStoreConfig getStoreConfig();
    AdCloseConfig getUiConfig();
}
