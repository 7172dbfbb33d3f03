/*
 * Draws a 4 dp video progress bar with Compose. The BoxScope entry point takes its alignment and
 * colour from the config and hands off to the internal VideoProgressBar. That function wraps
 * VisibilityContent in AnimatedVisibility at full width. ProgressBar keeps an Animatable, restarts
 * AnimateProgressEffect whenever the progress or visibility changes, and paints the fill behind a
 * Box through drawProgressFill.
 */
package io.adn.sdk.internal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BoxScope.VideoProgressBar(
    config: AdProgressConfig,
    visible: Boolean,
    progress: PlaybackProgress?
) {
    // The named modifier and color arguments match the internal overload, so this call is not
    // recursive.
    VideoProgressBar(
        visible = visible,
        progress = progress,
        modifier = Modifier.align(config.position.toAlignment()),
        color = Color(config.color)
    )
}

@Composable
internal fun ProgressBar(
    visible: Boolean,
    progress: PlaybackProgress?,
    modifier: Modifier = Modifier,
    color: Color
) {
    val height = 4.dp
    // remember keeps one Animatable across recompositions, so the starting value (0 when progress
    // is null) is read only once.
    val animatedProgress = remember {
        Animatable(progress?.getProgress() ?: 0f)
    }

    // A change to either key cancels the running effect and starts a new one.
    LaunchedEffect(progress, visible) {
        AnimateProgressEffect(animatedProgress, progress, visible)
    }

    Box(
        modifier = modifier
            .height(height)
            .drawBehind {
                // animatedProgress.value is read during drawing, so each animation frame only
                // redraws the Box.
                drawProgressFill(animatedProgress, height, color, this)
            }
    )
}

fun drawProgressFill(
    animatedProgress: Animatable<Float, *>,
    height: Dp,
    color: Color,
    drawScope: DrawScope
) {
    val progress = animatedProgress.value
    // For example, a 300 px wide bar at progress 0.4 gets a 120 px fill; the value is not clamped
    // here.
    val progressWidth = drawScope.size.width * progress
    drawScope.drawRoundRect(
        color = color,
        size = Size(progressWidth, drawScope.size.height),
        cornerRadius = CornerRadius(
            drawScope.run { height.toPx() },
            drawScope.run { height.toPx() }
        )
    )
}

@Composable
internal fun VideoProgressBar(
    visible: Boolean,
    progress: PlaybackProgress?,
    modifier: Modifier,
    color: Color
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier.fillMaxWidth()
    ) {
        // The content is built from the same visible, progress and color values and invoked with
        // that object as receiver.
        with(VisibilityContent(visible, progress, color)) { invoke() }
    }
}
