/*
 * Sets a float Animatable straight to the target value with no animation, cancelling any running
 * one.
 */
package io.adn.sdk.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun snapToTarget(animatable: Animatable<Float, AnimationVector1D>, targetValue: Float) {
    animatable.snapTo(targetValue = targetValue)
}
