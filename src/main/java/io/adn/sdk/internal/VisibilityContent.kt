/*
 * Content for an animated visibility block that shows the progress bar with the timer flag,
 * playback progress and color it was built with.
 */
package io.adn.sdk.internal

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class VisibilityContent(
    private val showTimer: Boolean,
    private val progress: PlaybackProgress?,
    private val color: Color
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        ProgressBar(showTimer, progress, color = color)
    }
}
