/*
 * Builds the opening fullscreen scene state for an ad instance, with controls visible, no loading
 * and an idle bubble overlay.
 */
package io.adn.sdk.internal

import io.adn.sdk.R

internal object CloseButtonFactory {
    fun createCloseButton(
        adInstance: AdInstance,
        configProvider: ConfigProvider,
    ) = FullscreenAdSceneUiState(
        uuid = adInstance.uuid,
        promotedApp = adInstance.status?.let {
            // Promoted-app info exists only when status is non-null, and it carries just the icon
            // URL, with no local file path.
            PromotedAppUiState(
                filePath = null,
                iconUrl = it.iconUrl,
                name = it.name,
                description = it.description,
            )
        },
        effectiveCloseConfig = adInstance.config.uiConfig,
        effectiveCloseIcon =
        if (adInstance.isTracked) {
            // Tracked instances get a close icon; untracked ones get a skip icon.
            R.drawable.adn_ic_close
        } else {
            R.drawable.adn_ic_skip
        },
        closeButtonContentDescription = R.string.adn__close_button_content_description,
        asset = configProvider,
        bubbleOverlayState = IdleState,
        isLoading = false,
        areControlsVisible = true,
    )
}
