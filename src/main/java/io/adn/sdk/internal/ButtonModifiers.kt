/*
 * Compose modifier helpers for the ad UI: clicks without ripple feedback, the text-button
 * background, an optional accessibility label, tap coordinates on the main media,
 * corner-to-alignment mapping and placing a bubble next to a click point. Each helper chains onto
 * the receiving Modifier and returns the combined Modifier, so the helpers compose in call order.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import io.adn.sdk.R
import io.adn.sdk.publisher.AdnClickElement

@Composable
internal fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    // Remembered so the same interaction source survives recomposition; the null indication below
    // removes the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = onClick,
    )
}

// The text button background: the `adn_bgd_button` drawable painted with `Fit` scaling.
@Composable
internal fun Modifier.defaultButtonBackground(): Modifier =
    paint(
        painterResource(R.drawable.adn_bgd_button),
        contentScale = ContentScale.Fit,
    )

internal fun Modifier.contentDescription(description: String?): Modifier {
    // A null description returns the receiver unchanged, so no semantics node is added.
    if (description == null) return this
    // Merging descendants makes the children read as one accessibility node carrying this
    // description.
    return semantics(mergeDescendants = true) { this.contentDescription = description }
}

// A disabled clickable with an empty handler.
internal fun Modifier.clickable(): Modifier = clickable(enabled = false, onClick = {})

@Composable
internal fun Modifier.clickWithCoordinates(
    clickElement: AdnClickElement.MainMedia,
    onClicked: (AdnClickElement, Int, Int) -> Unit,
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    val pointerBlock: suspend PointerInputScope.() -> Unit =
        remember(onClicked) {
            {
                // Tap offsets are float pixels relative to this element; toInt truncates them
                // before they reach the callback.
                detectTapGestures { onClicked.invoke(clickElement, it.x.toInt(), it.y.toInt()) }
            }
        }
    // Keyed on onClicked, so the pointerInput block restarts on recomposition when the
    // remembered block changes.
    return pointerInput(onClicked, pointerBlock)
        .hoverable(interactionSource = interactionSource, enabled = false)
}

/**
 * The when has no else branch, so a new AdPosition value fails to compile until it is mapped here;
 * Left and Right become Start and End, which swap sides in right-to-left layouts.
 */
fun AdPosition.toAlignment() =
    when (this) {
        AdPosition.TopLeft -> Alignment.TopStart
        AdPosition.TopRight -> Alignment.TopEnd
        AdPosition.BottomLeft -> Alignment.BottomStart
        AdPosition.BottomRight -> Alignment.BottomEnd
    }

// Places the content centered horizontally above the given point, kept within the margins;
// it moves below the point when there is no room above.
internal fun Modifier.Companion.positionBubble(position: ClickPosition, horizontalMargin: Dp, verticalMargin: Dp): Modifier {
    return this.layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        val horizontalPadding = horizontalMargin.roundToPx()
        val verticalPadding = verticalMargin.roundToPx()

        // Example: x = 50 with a 200 px width gives -50, which is below a 16 px margin and is
        // clamped to 16.
        var nextX = position.x - placeable.width / 2
        if (nextX < horizontalPadding) {
            nextX = horizontalPadding
        } else if (nextX + placeable.width > constraints.maxWidth - horizontalPadding) {
            nextX = constraints.maxWidth - placeable.width - horizontalPadding
        }

        // Example: y = 100 with a 150 px height gives -50, so the bubble is moved below the point
        // to y = 100.
        var nextY = position.y - placeable.height
        if (nextY < verticalPadding) {
            nextY = position.y
        }
        // The upper bound is raised to at least the margin because coerceIn throws when the
        // maximum is below the minimum, which happens when the content is taller than the space.
        nextY =
            nextY.coerceIn(
                minimumValue = verticalPadding,
                maximumValue = (constraints.maxHeight - placeable.height - verticalPadding).coerceAtLeast(verticalPadding),
            )

        // The layout takes the full maximum size, and placeRelative mirrors the x offset in
        // right-to-left layouts.
        layout(constraints.maxWidth, constraints.maxHeight) {
            placeable.placeRelative(nextX, nextY)
        }
    }
}
