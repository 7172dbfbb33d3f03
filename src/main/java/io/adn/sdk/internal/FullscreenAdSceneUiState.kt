/*
 * Immutable snapshot of what a fullscreen ad scene shows: the promoted app if any, the close
 * configuration, Int values for the close icon and its content description, the asset, the overlay
 * state and the loading and controls flags.
 */
package io.adn.sdk.internal

data class FullscreenAdSceneUiState(
    val uuid: String,
    val promotedApp: PromotedAppUiState?,
    val effectiveCloseConfig: AdCloseConfig,
    val effectiveCloseIcon: Int,
    val closeButtonContentDescription: Int,
    val asset: ConfigProvider,
    val bubbleOverlayState: BaseState,
    val isLoading: Boolean,
    val areControlsVisible: Boolean,
)
