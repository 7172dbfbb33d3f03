/*
 * Chooses the creative configuration for one ad slot. When the server list has an entry at the
 * index, that entry is returned as is. Otherwise a full default is built locally. For example,
 * with two creatives, index 1 returns creativesConfig[1], while index 2 or -1 builds a fallback.
 */
package io.adn.sdk.internal

import android.graphics.Color
import io.adn.sdk.publisher.AdnAdPlacement

internal object AdFallbacks {

    private const val DEFAULT_CLOSE_BUTTON_SIZE = 26
    fun getOrFallbackAd(
        adConfig: AdConfig,
        placement: AdnAdPlacement,
        adIndex: Int,
    ): AdCreativeConfig {
        // The range check also rejects negative indexes. With 3 creatives, indexes 0 to 2 come
        // from the list, and -1 or 3 fall through to the defaults.
        return if (adIndex in 0 until adConfig.creativesConfig.size) {
            adConfig.creativesConfig[adIndex]
        } else {
            // Only slot 0 of a rewarded placement gets the longer close delay of 15. Index 0 on
            // any other placement, or index 1 on a rewarded one, gets 5.
            val closeButtonDelay = if (adIndex == 0 && placement == AdnAdPlacement.REWARDED) {
                15
            } else {
                5
            }

            // The same DEFAULT_CLOSE_BUTTON_SIZE sizes the close, mute, privacy and CTA controls,
            // and each control takes a different corner.
            val ctaConfig = AdCloseConfig(
                delay = closeButtonDelay,
                type = AdnDefaults.closeButtonStyle,
                clickableArea = null,
                text = "Google Play",
                position = AdnDefaults.cornerTopRight,
                size = DEFAULT_CLOSE_BUTTON_SIZE,
                color = Color.BLACK,
            )
            val muteConfig = AdMuteConfig(
                position = AdnDefaults.cornerTopLeft,
                size = DEFAULT_CLOSE_BUTTON_SIZE,
                color = Color.BLACK,
            )

            val privacyUriConfig = AdPrivacyConfig(
                position = AdnDefaults.cornerBottomLeft,
                size = DEFAULT_CLOSE_BUTTON_SIZE,
                color = Color.BLACK,
            )

            // The CTA button and the bubble overlay are built but disabled, while the progress bar
            // below is enabled.
            val ctaConfigDefault = AdCtaConfig(
                enabled = false,
                text = "Install",
                textColor = Color.WHITE,
                position = AdnDefaults.cornerBottomRight,
                size = DEFAULT_CLOSE_BUTTON_SIZE,
                color = 0xFF4285F4.toInt(),
            )

            val bubbleConfigDefault = AdBubbleConfig(
                enabled = false,
                text = "Ready to level up?",
                textColor = Color.WHITE,
                color = 0xFF4285F4.toInt(),
                ctaTextColor = 0xFF4285F4.toInt(),
                ctaColor = Color.WHITE,
                animation = AdnDefaults.noneMode,
                template = AdnDefaults.cardStyle,
            )

            val progressbarConfig = AdProgressConfig(
                enabled = true,
                position = AdnDefaults.defaultCorner,
                color = 0xFFFF0000.toInt(),
            )

            val storeConfig = AdStoreConfig()


            return AdCreativeConfig(
                autoCloseEnabled = true,
                index = adIndex,
                closeConfig = ctaConfig,
                muteConfig = muteConfig,
                privacyConfig = privacyUriConfig,
                ctaConfig = ctaConfigDefault,
                bubbleOverlayConfig = bubbleConfigDefault,
                progressbarConfig = progressbarConfig,
                storeOverlayConfig = storeConfig,
                redirectionStrategy = AdnDefaults.keepAllMode,
                loadingStrategy = if (adIndex == 0) {
                    // Only the first slot is preloaded as well as downloaded; every later index is
                    // only downloaded.
                    LoadMode.DownloadAndPreload
                } else {
                    LoadMode.DownloadOnly
                },
                loadingCardEnabled = false,
            )
        }
    }
}
