/*
 * Turns an AdAnimation value into a Compose Modifier. None leaves the element unchanged. Float
 * moves it up to 4 dp upward and back. Pulse scales it up to 2.5% larger and back. Each animated
 * case builds its own infinite transition running a linear 1000 ms tween in reverse mode, so one
 * full out-and-back cycle lasts 2000 ms. Because it uses remembered transitions, it must be called
 * during composition.
 */
package io.adn.sdk.internal

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Composable
internal fun bubbleAnimationModifier(animation: AdAnimation): Modifier = when (animation) {
    AdAnimation.None -> Modifier
    AdAnimation.Float -> {
        val infiniteTransition = rememberInfiniteTransition(label = "bubble-float")
        val offsetY by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = -4f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "bubble-translateY",
        )
        // The negative offset moves the element upward. Dp is converted to pixels with the layer's
        // density, so -4 dp is -8 px at density 2.
        Modifier.graphicsLayer { translationY = offsetY.dp.toPx() }
    }
    AdAnimation.Pulse -> {
        val infiniteTransition = rememberInfiniteTransition(label = "bubble-pulse")
        val scale by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.025f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "bubble-scale",
        )
        // Using the same factor on both axes keeps the aspect ratio. The scale is applied around
        // the layer's default center origin.
        Modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
    }
}
