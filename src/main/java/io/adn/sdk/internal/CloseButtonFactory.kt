package io.adn.sdk.internal

import io.adn.sdk.R

internal object CloseButtonFactory {
    fun createCloseButton(
        adInstance: AdInstance,
        configProvider: ConfigProvider,
    ) = FullscreenAdSceneUiState(
        ad = adInstance.getUuid(),
        sponsored = adInstance.getStatus()?.let {
            PromotedAppUiState(
                icon = it.iconUrl,
                name = it.name,
                description = it.description,
            )
        },
        closeButtonConfig = adInstance.getConfig().getCloseConfig(),
        closeIcon =
        if (adInstance.isTracked()) {
            // Tracked ads show a close icon, others a skip icon; the content description is the
            // same for both.
            R.drawable.adn_ic_close
        } else {
            R.drawable.adn_ic_skip
        },
        closeIconDescription = R.string.adn__close_button_content_description,
        configProvider = configProvider,
        videoPlaybackState = PlaybackState.IdleState,
        false,
        firstlyAppeared = true,
    )
}
