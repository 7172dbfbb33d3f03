package io.adn.sdk.internal

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import io.adn.sdk.publisher.AdnClickElement

@Composable
internal fun BoxScope.FullscreenAdSceneControls(
    viewModel: AdSessionController,
    uiState: FullscreenAdSceneUiState
) {
    // Nothing is drawn while controls are hidden, and onCtaAction can hide them.
    if (!uiState.areControlsVisible) return
        val asset = uiState.asset
        val config = asset.config
        val promotedApp = uiState.promotedApp
        val closeConfig = uiState.effectiveCloseConfig
        val bubbleState = uiState.bubbleOverlayState
        // The bubble is shown only when its state is visible and there is a promoted app to show
        // in it.
        if (bubbleState is VisibleState && promotedApp != null) {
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
        // The privacy button's callback dismisses the whole session, not only the controls.
        PrivacyButtonUtil.privacyButton(this, adConfig) {
            onDismiss(viewModel)
        }

        if (config.timingConfig.enabled) {
            CtaButton(
                this,
                config.timingConfig,
                promotedApp
            ) {
                onCtaClick(viewModel)
            }
        }

        // The store overlay needs a promoted app and waits until loading has finished.
        if (config.storeConfig.enabled && promotedApp != null && !uiState.isLoading) {
            storeOverlayPromo(
                this,
                config.storeConfig.delay,
                config.storeConfig.autoOpen,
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

        val countdown = viewModel.countdown()
        val closeIcon = uiState.effectiveCloseIcon
        // The first callback acts on the close type through onCtaAction, and the second reports a
        // Close click.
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

/**
 * Each click handler passes null first and true last, and only the click element differs.
 */
fun onStoreOverlayClick(viewModel: AdSessionController) {
    viewModel.onElementClick(null, AdnClickElement.StoreOverlay, true)
}

fun onCtaAction(closeConfig: AdCloseConfig, viewModel: AdSessionController) {
    // Opens the store for GoToStoreAndClose, otherwise hides the controls
    when (closeConfig.type) {
        AdCloseActionType.GoToStoreAndClose -> viewModel.onElementClick(null, AdnClickElement.GoToStore, true)
        else -> viewModel.setControlsVisible(false)
    }
}

fun onCloseClick(viewModel: AdSessionController) {
    viewModel.onElementClick(null, AdnClickElement.Close, true)
}

fun onBubbleOverlayClick(viewModel: AdSessionController) {
    viewModel.onElementClick(null, AdnClickElement.BubbleOverlay, true)
}

fun onRefresh(viewModel: AdSessionController) {
    viewModel.refresh()
}

fun onDismiss(viewModel: AdSessionController) {
    viewModel.dismiss()
}

fun onCtaClick(viewModel: AdSessionController) {
    viewModel.onElementClick(null, AdnClickElement.Cta, true)
}
