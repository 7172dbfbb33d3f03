/*
 * Draws an ad's close button and runs the countdown that keeps it locked until a configured delay
 * has passed. closeButtonWithCountdown reads an AdCloseConfig and the countdown holder's state
 * flow. It passes the remaining and total milliseconds to closeButton, which picks one of four
 * renderings by CloseButtonType. Each rendering treats a remaining time of zero as unlocked: the
 * ring enables its icon, the number turns into the icon, and the other two appear only then. The
 * countdown coroutine is kept in the holder's scope and job, which lifecycle callbacks start and
 * cancel, so it lasts across recompositions.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.adn.sdk.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Places the close button in the caller's box using the config's position and padding, and ties
 * the countdown job to the lifecycle; the ring's progress is the flow's remaining time over the
 * config delay.
 */
@Composable
fun BoxScope.closeButtonWithCountdown(
    countdown: MainScopeStateHolder,
    config: AdCloseConfig,
    onClick: () -> Unit,
    iconRes: Int = R.drawable.adn_ic_close,
    onOutsideClick: () -> Unit,
    closeButtonTextRes: Int,
) {
    // The config delay is in seconds: a delay of 5 gives 5000, the denominator for the progress
    // ring.
    val totalMillis = config.delay * 1_000L
    val millisUntilFinished by countdown.stateFlow.collectAsState()
    val closeButtonContentDescription = stringResource(id = closeButtonTextRes)
    val alignment = config.position.toAlignment()
    val type = config.type
    // The flow value is made a Long before the renderers compare and divide it.
    val millisUntil = millisUntilFinished.toLong()
    // The touch area falls back to the icon size when clickableArea is null; a size of 24 with
    // clickableArea 48 draws a 24 dp icon inside a 48 dp square target.
    closeButton(
        type = type,
        totalMillis = totalMillis,
        remainingMillis = millisUntil,
        onClick = onClick,
        onOutsideClick = onOutsideClick,
        modifier = Modifier
            .align(alignment)
            .padding(BubbleDefaults.ContentPadding),
        iconColor = Color(config.color),
        iconSize = DpSize(config.size.dp, config.size.dp),
        closeButtonContentDescription = closeButtonContentDescription,
        iconRes = iconRes,
        closeButtonText = config.text,
        touchSize = (config.clickableArea ?: config.size).let { DpSize(it.dp, it.dp) },
        contentAlignment = alignment
    )

    // The first callback starts the countdown if it is not running; the other two cancel it.
    ObserveLifecycle(
        {
            // Checking the stored job stops a repeated start callback from launching a second
            // countdown; a cancelled or finished job is replaced, which restarts from the full
            // length rather than resuming.
            val job = countdown.job
            if (job == null || !job.isActive) {
                countdown.job = countdown.scope.launch {
                    // Only whole seconds count: closeAfterMills 5500 gives 5, 4, 3, 2, 1, 0, six
                    // writes from 5000 down to 0, the last about five seconds after start.
                    for (remaining in (countdown.closeAfterMills / 1000) downTo 0) {
                        countdown.remainingTime.value = remaining * 1000
                        // The delay after writing 0 only keeps the job active one more second;
                        // nothing else is written.
                        delay(1000L)
                    }
                }
            }
        },
        { countdown.job?.cancel() },
        { countdown.job?.cancel() },
    )
}

@Composable
fun progressCloseButton(
    progress: Float,
    iconColor: Color,
    trackColor: Color,
    progressColor: Color,
    iconSize: DpSize,
    touchSize: DpSize,
    contentAlignment: Alignment,
    @DrawableRes iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit,
) {
    // Smooths the once-per-second jumps in progress so the ring sweeps instead of stepping.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "",
    )
    // Stacks the ring over the icon with the same alignment.
    Box(contentAlignment = contentAlignment) {
        // Clicks work only when progress is exactly 0f, meaning the time ran out or the total was
        // zero; until then the icon takes the track color.
        GenericIconButtonContent(
            modifier = Modifier,
            iconRes = iconRes,
            onClick = onClick,
            onOutsideClick = onOutsideClick,
            enabled = progress == 0f,
            iconDescription = contentDescription,
            iconColor = if (progress == 0f) iconColor else trackColor,
            iconSize = iconSize,
            touchSize = touchSize,
            contentAlignment = contentAlignment,
        )
        // The ring's square is the icon size plus one stroke width in each dimension, so the
        // stroke sits around the icon rather than over it.
        CircularProgressIndicator(
            progress = { animatedProgress },
            modifier = Modifier.size(
                DpSize(BubbleDefaults.StrokeWidth, BubbleDefaults.StrokeWidth) + iconSize
            ),
            color = progressColor,
            strokeWidth = BubbleDefaults.StrokeWidth,
        )
    }
}

@Composable
fun closeTextButton(
    millisUntilFinished: Long,
    iconColor: Color,
    iconSize: DpSize,
    touchSize: DpSize,
    contentAlignment: Alignment,
    @DrawableRes iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit,
) {
    // Integer division truncates, so 1999 ms shows 1, and anything under 1000 ms already counts as
    // zero and shows the clickable icon.
    val sec = (millisUntilFinished / 1000).toInt()
    if (sec == 0) {
        GenericIconButtonContent(
            iconRes = iconRes,
            onClick = onClick,
            onOutsideClick = onOutsideClick,
            enabled = true,
            iconDescription = contentDescription,
            iconColor = iconColor,
            iconSize = iconSize,
            touchSize = touchSize,
            contentAlignment = contentAlignment,
        )
    } else {
        // While counting, only the number is drawn, in a box of icon size with no click handler,
        // so the ad cannot be closed here yet.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(iconSize)
                .defaultButtonBackground()
        ) {
            Text(
                sec.toString(),
                color = iconColor,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun goToStoreCloseButton(
    millisUntilFinished: Long,
    color: Color,
    iconSize: DpSize,
    closeButtonText: String,
    onClick: () -> Unit,
) {
    // Nothing is drawn until the remaining time is exactly zero, so 500 ms still hides it; this
    // button uses only the icon height and has no touch size or outside-click handling.
    if (millisUntilFinished == 0L) {
        GenericTextButton(
            text = closeButtonText,
            onClick = onClick,
            enabled = true,
            backgroundColor = color,
            height = iconSize.height,
        )
    }
}

@Composable
fun invisibleCloseButton(
    millisUntilFinished: Long,
    @DrawableRes iconRes: Int,
    contentDescription: String,
    iconColor: Color,
    iconSize: DpSize,
    touchSize: DpSize,
    contentAlignment: Alignment,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit,
) {
    // The same exact-zero check: the cross is absent, not disabled, until the countdown reaches 0.
    if (millisUntilFinished == 0L) {
        GenericIconButtonContent(
            iconRes = iconRes,
            onClick = onClick,
            onOutsideClick = onOutsideClick,
            enabled = true,
            iconDescription = contentDescription,
            iconColor = iconColor,
            iconSize = iconSize,
            touchSize = touchSize,
            contentAlignment = contentAlignment,
        )
    }
}

@Composable
fun closeButton(
    type: CloseButtonType,
    totalMillis: Long,
    remainingMillis: Long,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit,
    touchSize: DpSize,
    contentAlignment: Alignment,
    modifier: Modifier,
    iconColor: Color,
    iconSize: DpSize,
    trackColor: Color = BubbleDefaults.ColorLight,
    progressColor: Color = BubbleDefaults.ColorAccent,
    @DrawableRes iconRes: Int = R.drawable.adn_ic_close,
    closeButtonText: String,
    closeButtonContentDescription: String
) {
    // The outer box carries the caller's modifier, so alignment and padding apply to whichever
    // rendering is chosen.
    Box(modifier) {
        when (type) {
            // A total of zero or less gives progress 0f, which avoids dividing by zero and unlocks
            // the button at once; with a total of 5000 and 2000 remaining, progress is 0.4,
            // shrinking to 0 as time runs out.
            CloseButtonType.ProgressbarWithClose -> progressCloseButton(
                progress = if (totalMillis > 0) remainingMillis / totalMillis.toFloat() else 0f,
                iconColor = iconColor,
                trackColor = trackColor,
                progressColor = progressColor,
                iconSize = iconSize,
                touchSize = touchSize,
                contentAlignment = contentAlignment,
                iconRes = iconRes,
                contentDescription = closeButtonContentDescription,
                onClick = onClick,
                onOutsideClick = onOutsideClick
            )

            CloseButtonType.CountdownWithClose -> closeTextButton(
                millisUntilFinished = remainingMillis,
                iconColor = iconColor,
                iconSize = iconSize,
                touchSize = touchSize,
                contentAlignment = contentAlignment,
                iconRes = iconRes,
                contentDescription = closeButtonContentDescription,
                onClick = onClick,
                onOutsideClick = onOutsideClick
            )

            CloseButtonType.SimpleCross -> invisibleCloseButton(
                millisUntilFinished = remainingMillis,
                iconColor = iconColor,
                iconSize = iconSize,
                touchSize = touchSize,
                contentAlignment = contentAlignment,
                iconRes = iconRes,
                contentDescription = closeButtonContentDescription,
                onClick = onClick,
                onOutsideClick = onOutsideClick
            )

            // iconColor becomes the button's background and closeButtonText its label.
            CloseButtonType.GoToStore -> goToStoreCloseButton(
                millisUntilFinished = remainingMillis,
                color = iconColor,
                iconSize = iconSize,
                closeButtonText = closeButtonText,
                onClick = onClick
            )
        }
    }
}

/** [closeButtonWithCountdown], for the callers that name it through the object. */
internal object BannerOverlay {
    /**
     * Takes the same parameters as the top-level function except that iconRes has no default;
     * with(scope) supplies the BoxScope receiver the extension needs for align.
     */
    @Composable
    fun closeButtonWithCountdown(
        scope: BoxScope,
        countdown: MainScopeStateHolder,
        config: AdCloseConfig,
        onClick: () -> Unit,
        iconRes: Int,
        onOutsideClick: () -> Unit,
        closeButtonTextRes: Int,
    ) = with(scope) { closeButtonWithCountdown(countdown, config, onClick, iconRes, onOutsideClick, closeButtonTextRes) }
}
