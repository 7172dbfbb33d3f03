/*
 * Animates a float Animatable to zero over a 300 ms tween, suspending until the animation ends.
 */
package io.adn.sdk.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateToZero(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(0f, animationSpec = tween(durationMillis = 300))
}
