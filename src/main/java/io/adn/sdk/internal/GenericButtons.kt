package io.adn.sdk.internal

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** An icon that clicks; a hidden one takes its place but shows and does nothing. */
@Composable
internal fun GenericIconButton(
    @DrawableRes iconRes: Int,
    contentDescription: String,
    size: DpSize,
    onClick: () -> Unit,
    color: Color = Color.Unspecified,
    tint: Color = color,
    isVisible: Boolean = true,
) {
    Box(
        modifier = Modifier
            .size(size)
            .semantics { this.contentDescription = contentDescription }
            .clickable(enabled = isVisible, onClick = onClick),
    ) {
        if (isVisible) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(size),
                colorFilter = if (tint == Color.Unspecified) null else ColorFilter.tint(tint),
            )
        }
    }
}

/**
 * An icon in a larger touch area: a tap on the icon clicks it (while enabled), a tap beside it in
 * the touch area is an outside click.
 */
@Composable
internal fun GenericIconButtonContent(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit,
    enabled: Boolean,
    iconDescription: String,
    iconColor: Color,
    iconSize: DpSize,
    touchSize: DpSize,
    contentAlignment: Alignment,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.size(maxOf(touchSize.width, iconSize.width), maxOf(touchSize.height, iconSize.height))
            .clickable(onClick = onOutsideClick),
        contentAlignment = contentAlignment,
    ) {
        GenericIconButton(
            iconRes = iconRes,
            contentDescription = iconDescription,
            size = iconSize,
            onClick = { if (enabled) onClick() },
            tint = iconColor,
        )
    }
}

/** A button with a text on a coloured background. */
@Composable
internal fun GenericTextButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean,
    backgroundColor: Color,
    height: Dp,
) {
    Box(
        modifier = Modifier
            .height(height)
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = Color.White)
    }
}
