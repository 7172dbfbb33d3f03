/*
 * Draws a store card for a promoted app that appears after a delay and slides up inside a
 * BoxScope. The main StoreOverlay keeps a visibility flag, sets it after the delay and animates
 * the content in from the bottom edge. The second overload only maps a PromotedAppUiState and
 * AdCtaConfig onto the plain parameters. storeOverlayPromo lets callers without a BoxScope
 * receiver pass the scope directly and use nulls to get defaults.
 */
package io.adn.sdk.internal

import androidx.compose.ui.unit.Dp
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
internal fun BoxScope.StoreOverlay(
    delaySeconds: Double = 1.0,
    dismissOnClick: Boolean = true,
    onCtaClick: () -> Unit,
    onDismiss: () -> Unit = {},
    alignment: Alignment = Alignment.BottomCenter,
    values: PaddingValues = BubbleDefaults.buttonPadding,
    title: String?,
    imageUrl: String?,
    subtitle: String?,
    ctaText: String,
    containerColor: Color,
    contentColor: Color
) {
    // remember keeps the card shown once the delay has fired. The same state object is passed to
    // StoreOverlayContent, so whatever it writes there drives the exit animation.
    val isVisible = remember { mutableStateOf(false) }

    // Show after delay
    LaunchedEffect(Unit) {
        // Seconds become whole milliseconds, with the fraction cut off: 1.0 waits 1000 ms and 0.25
        // waits 250 ms. With the Unit key this runs once while the overlay stays in composition.
        delay((delaySeconds * 1000).toLong())
        isVisible.value = true
    }

    // Offsets equal to the full content height make the card start and end just below its final
    // place, entering over 800 ms and leaving over 500 ms.
    AnimatedVisibility(
        visible = isVisible.value,
        modifier = Modifier
            .align(alignment)
            .padding(values),
        enter = slideInVertically(
            animationSpec = tween(durationMillis = 800),
            initialOffsetY = { it }
        ),
        exit = slideOutVertically(
            animationSpec = tween(durationMillis = 500),
            targetOffsetY = { it }
        )
    ) {
        with(StoreOverlayContent(
            68.dp,
            dismissOnClick,
            onDismiss,
            isVisible,
            imageUrl,
            containerColor,
            contentColor,
            onCtaClick,
            title,
            subtitle,
            ctaText
        )) { RenderContent() }
    }
}

/**
 * The downloaded local file, when present, is used as the image instead of the remote icon URL,
 * and the name and description become title and subtitle.
 */
@Composable
internal fun BoxScope.StoreOverlay(
    delaySeconds: Double = 1.0,
    dismissOnClick: Boolean = true,
    onCtaClick: () -> Unit,
    onDismiss: () -> Unit = {},
    alignment: Alignment = Alignment.BottomCenter,
    values: PaddingValues = BubbleDefaults.buttonPadding,
    promotedApp: PromotedAppUiState,
    ctaConfig: AdCtaConfig
) = StoreOverlay(
    delaySeconds,
    dismissOnClick,
    onCtaClick,
    onDismiss,
    alignment,
    values,
    promotedApp.name,
    promotedApp.filePath ?: promotedApp.iconUrl,
    promotedApp.description,
    ctaConfig.text,
    Color(ctaConfig.color),
    Color(ctaConfig.textColor)
)

/** [StoreOverlay] of the promoted app, with the overlay's defaults where no value is given. */
@Composable
internal fun storeOverlayPromo(
    scope: BoxScope,
    delaySeconds: Double,
    dismissOnClick: Boolean,
    onCtaClick: () -> Unit,
    onDismiss: (() -> Unit)?,
    alignment: Alignment?,
    values: PaddingValues?,
    promotedApp: PromotedAppUiState,
    ctaConfig: AdCtaConfig,
) = with(scope) {
    StoreOverlay(
        delaySeconds, dismissOnClick, onCtaClick, onDismiss ?: {}, alignment ?: Alignment.BottomCenter,
        values ?: BubbleDefaults.buttonPadding, promotedApp, ctaConfig,
    )
}
