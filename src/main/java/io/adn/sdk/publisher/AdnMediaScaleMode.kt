package io.adn.sdk.publisher

import androidx.compose.runtime.Immutable

/**
 * Represents the different scale modes for ad media.
 */
@Immutable
enum class AdnMediaScaleMode {
    /**
     * The media is scaled to fit within the container's bounds.
     */
    Fit,

    /**
     * The media is scaled to fill the container's bounds.
     */
    Zoom
}
