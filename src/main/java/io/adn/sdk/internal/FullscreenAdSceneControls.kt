/*
 * Draws the fullscreen ad's overlay controls inside a Box and sends each control's callback to the
 * AdSessionController through small top-level handlers. Everything is read from
 * FullscreenAdSceneUiState and the asset's config. The bubble and the store overlay need a
 * promoted app, and the CTA needs timing config to be enabled. The store overlay also waits until
 * loading has finished. The privacy button and the close button with its countdown are drawn
 * whenever the controls are visible. Most handlers report an AdnClickElement with null and true,
 * while refresh only resets the UI.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import io.adn.sdk.publisher.AdnClickElement

@Composable
internal fun BoxScope.FullscreenAdSceneControls(
    viewModel: AdSessionController,
    uiState: FullscreenAdSceneUiState
) {
    // Nothing is drawn while controls are hidden.
    if (!uiState.areControlsVisible) return
        val asset = uiState.asset
        val config = asset.config
        val promotedApp = uiState.promotedApp
        val closeConfig = uiState.effectiveCloseConfig
        val bubbleState = uiState.bubbleOverlayState
        // Both conditions are needed, so a null promoted app hides the bubble even when the
        // overlay state is Visible.
        if (bubbleState is Visible && promotedApp != null) {
            val videoConfig = config.videoConfig
            BubbleOverlay.showPromotedBubble(
                bubbleState.position,
                promotedApp,
                videoConfig,
                config.timingConfig.text,
                {
                    onBubbleOverlayClick(viewModel)
                },
                {
                    onRefresh(viewModel)
                }
            )
        }

        val adConfig = config.adConfig
        // The privacy button's callback opens the privacy policy; the ad stays on screen.
        PrivacyButtonUtil.privacyButton(this, adConfig) {
            onDismiss(viewModel)
        }

        if (config.timingConfig.enabled) {
            CtaButton(
                config.timingConfig,
                promotedApp
            ) {
                onCtaClick(viewModel)
            }
        }

        // The store overlay has three gates: it must be enabled, a promoted app must exist, and
        // loading must have finished.
        if (config.storeConfig.enabled && promotedApp != null && !uiState.isLoading) {
            storeOverlayPromo(
                this,
                config.storeConfig.delay,
                config.storeConfig.dismissable,
                {
                    onStoreOverlayClick(viewModel)
                },
                null,
                null,
                null,
                promotedApp,
                config.timingConfig
            )
        }

        // The countdown is read from the controller on every composition and goes to the close
        // button together with the effective close config and icon.
        val countdown = viewModel.getTimer()
        val closeIcon = uiState.effectiveCloseIcon
        BannerOverlay.closeButtonWithCountdown(
            this,
            countdown,
            closeConfig,
            {
                onCtaAction(closeConfig, viewModel)
            },
            closeIcon,
            {
                onCloseClick(viewModel)
            },
            uiState.closeButtonContentDescription
        )
}

internal fun onStoreOverlayClick(viewModel: AdSessionController) {
    viewModel.onElementClicked(null, AdnClickElement.StoreOverlay, true)
}

internal fun onCtaAction(closeConfig: AdCloseConfig, viewModel: AdSessionController) {
    // Opens the store for GoToStore, otherwise closes the scene as a user close (the close
    // button's only way to close it)
    when (closeConfig.type) {
        CloseButtonType.GoToStore -> viewModel.onElementClicked(null, AdnClickElement.GoToStore, true)
        else -> viewModel.close(false)
    }
}

internal fun onCloseClick(viewModel: AdSessionController) {
    viewModel.onElementClicked(null, AdnClickElement.Close, true)
}

internal fun onBubbleOverlayClick(viewModel: AdSessionController) {
    viewModel.onElementClicked(null, AdnClickElement.BubbleOverlay, true)
}

/**
 * Unlike the other handlers, refresh reports no click element.
 */
internal fun onRefresh(viewModel: AdSessionController) {
    viewModel.resetUi()
}

internal fun onDismiss(viewModel: AdSessionController) {
    viewModel.openPrivacyPolicy()
}

internal fun onCtaClick(viewModel: AdSessionController) {
    viewModel.onElementClicked(null, AdnClickElement.Cta, true)
}
