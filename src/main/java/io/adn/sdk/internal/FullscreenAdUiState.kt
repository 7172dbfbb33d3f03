package io.adn.sdk.internal

import androidx.compose.ui.graphics.Color

/**
 * UI state of a fullscreen ad.
 */
data class FullscreenAdUiState(
    val activeSceneIndex: Int,
    val backgroundColor: Color,
    val overlaySceneIndex: Int?,
    val overlayMode: OverlayMode?
)
