/*
 * Drives a progress animatable by first snapping it to the current playback fraction. It then
 * either runs it linearly to full over the remaining playback time or stops it.
 */
package io.adn.sdk.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlin.ranges.coerceAtLeast

class AnimateProgressEffect(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val progress: PlaybackProgress?,
    private val animate: Boolean,
) {
    suspend fun run() {
        // Snap to current position
        animatable.snapTo(progress?.progress ?: 0f)

        if (animate) {
            // Animate to 100%
            val target = 1f
            // The remaining time is in milliseconds and clamped at zero: a total of 30000 and a
            // position of 12000 give 18000. A position past the total, or a null progress, gives
            // 0, so the tween ends at once.
            val duration = progress?.let {
                (it.totalDuration - it.currentPosition).coerceAtLeast(0L).toInt()
            } ?: 0
            animatable.animateTo(
                target,
                tween(durationMillis = duration, easing = LinearEasing)
            )
        } else {
            animatable.stop()
        }
    }
}
