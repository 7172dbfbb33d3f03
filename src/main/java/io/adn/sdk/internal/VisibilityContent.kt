package io.adn.sdk.internal

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

class VisibilityContent(
    private val showTimer: Boolean,
    private val progress: PlaybackProgress?,
    private val duration: Long
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Passes the values fixed at construction to ProgressBar unchanged.
        ProgressBar(showTimer, progress, duration = duration)
    }
}
