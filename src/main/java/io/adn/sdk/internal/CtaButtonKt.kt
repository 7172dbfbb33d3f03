/*
 * Renders a call-to-action button pinned to a corner of a Box that slides in from that corner's
 * side. The BoxScope entry point turns an AdCtaConfig into alignment, colors, a direction and an
 * optional image, then a private overload picks the corner shape and runs an 800 ms entrance
 * through signedOffset.
 */
package io.adn.sdk.internal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Returns the slide's starting x offset: unchanged for RightToLeft and negated for LeftToRight. A
 * width of 200 gives 200 or -200, so the button starts just off its right or left edge.
 */
internal fun signedOffset(layoutDirection: LayoutDirection, offset: Int): Int {
    return when (layoutDirection) {
        LayoutDirection.RightToLeft -> offset
        LayoutDirection.LeftToRight -> -offset
    }
}

@Composable
internal fun BoxScope.CtaButton(
    config: AdCtaConfig,
    promotedApp: PromotedAppUiState? = null,
    onClick: () -> Unit,
) {
    val modifier = Modifier
        .align(config.position.toAlignment())
        .padding(BubbleDefaults.closeButtonPadding)

    val color = Color(config.color)
    val textColor = Color(config.textColor)

    // Left-side positions slide in from the left and right-side positions from the right, and
    // every position is covered without an else branch.
    val layoutDirection = when (config.position) {
        AdPosition.BottomLeft,
        AdPosition.TopLeft
        -> LayoutDirection.LeftToRight

        AdPosition.BottomRight,
        AdPosition.TopRight
        -> LayoutDirection.RightToLeft
    }

    // The image prefers the promoted app's local filePath over its iconUrl, and it is null when
    // there is no promoted app.
    CtaButton(
        onClick = onClick,
        modifier = modifier,
        contentColor = color,
        text = config.text,
        disabledContentColor = textColor,
        layoutDirection = layoutDirection,
        imageUrl = promotedApp?.let { it.filePath ?: it.iconUrl },
    )
}

@Composable
private fun CtaButton(
    onClick: () -> Unit,
    modifier: Modifier,
    contentColor: Color,
    text: String,
    disabledContentColor: Color,
    textColor: TextUnit = BubbleDefaults.titleTextSize,
    containerColor: Color = BubbleDefaults.colorMid,
    layoutDirection: LayoutDirection = LayoutDirection.RightToLeft,
    imageUrl: String?,
) {
    // Only the two corners on one side get a 4 dp radius: the start corners for RightToLeft and
    // the end corners otherwise.
    val shape = if (layoutDirection == LayoutDirection.RightToLeft) {
        RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp)
    } else {
        RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp)
    }

    // The visible flag starts false and the one-time effect sets it to true after the first
    // composition, so AnimatedVisibility plays the enter slide instead of appearing already shown.
    val visible = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(0)
        visible.value = true
    }

    // There is no exit transition, and nothing here sets the visible flag back to false.
    AnimatedVisibility(
        visible = visible.value,
        modifier = modifier,
        enter = slideInHorizontally(
            initialOffsetX = {
                signedOffset(layoutDirection, it)
            },
            animationSpec = tween(
                durationMillis = 800,
            ),
        ),
    ) {
        with(CtaButton(
            shape = shape,
            contentColor = contentColor,
            onClick = onClick,
            imageUrl = imageUrl,
            text = text,
            textColor = textColor,
            containerColor = containerColor,
            disabledContentColor = disabledContentColor,
        )) { Content() }
    }
}
