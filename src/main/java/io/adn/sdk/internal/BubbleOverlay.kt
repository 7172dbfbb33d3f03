/*
 * Draws an ad bubble over a dimmed full-screen scrim and sends the two user actions out through
 * callbacks. ShowPromotedBubble turns a promoted app and an AdBubbleConfig into plain strings and
 * colors. ShowBubble lays down the scrim and picks the Card or Pill layout from the template, and
 * each layout's outer composable places and sizes a Box around its content composable. Taps on the
 * scrim call onDismiss, while each bubble swallows taps on its own surface so they do not reach
 * the scrim. Only the CTA button calls onCtaClick, and nothing here keeps state: everything
 * arrives as parameters.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Full-screen dimmed overlay showing the bubble for the given template.
 * A tap on the dimmed area calls [onDismiss].
 */
@Composable
fun ShowBubble(
    template: AdTemplate,
    position: ClickPosition,
    appName: String,
    subtitle: String,
    imageUrl: String?,
    ctaText: String,
    backgroundColor: Color,
    textColor: Color,
    ctaColor: Color,
    ctaTextColor: Color,
    animation: AdAnimation,
    onCtaClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The scrim is 40% black and fills the screen, so the bubble's placement modifier works within
    // the full screen bounds, and the bubble, as a later child, draws above the scrim.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .pointerInput(Unit) {
                // Any tap that no child consumes ends up here and dismisses the overlay. The Unit
                // key keeps this detector running across recompositions rather than restarting it.
                detectTapGestures { onDismiss() }
            },
    ) {
        // The template alone picks the layout, and both branches get the same arguments. Neither
        // passes a width, so Card uses its 240dp default and Pill uses its 300dp default.
        when (template) {
            AdTemplate.Card -> ShowCardBubble(
                position = position, appName = appName, subtitle = subtitle,
                ctaText = ctaText, imageUrl = imageUrl, backgroundColor = backgroundColor,
                textColor = textColor, ctaColor = ctaColor, ctaTextColor = ctaTextColor,
                animation = animation, onCtaClick = onCtaClick,
            )
            AdTemplate.Pill -> ShowPillBubble(
                position = position, appName = appName, subtitle = subtitle,
                ctaText = ctaText, imageUrl = imageUrl, backgroundColor = backgroundColor,
                textColor = textColor, ctaColor = ctaColor, ctaTextColor = ctaTextColor,
                animation = animation, onCtaClick = onCtaClick,
            )
        }
    }
}

/**
 * Adapts promoted-app data and a bubble config to ShowBubble's flat parameters. A null app name
 * becomes an empty title rather than hiding the title line. The subtitle comes from config.text,
 * so a blank config text drops the subtitle row. Each config color value goes through the Compose
 * Color constructor.
 */
@Composable
fun ShowPromotedBubble(
    position: ClickPosition,
    promotedApp: PromotedAppUiState,
    config: AdBubbleConfig,
    ctaText: String,
    onCtaClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    ShowBubble(
        template = config.template, position = position, appName = promotedApp.name ?: "",
        subtitle = config.text,
        imageUrl = promotedApp.iconUrl,
        ctaText = ctaText, backgroundColor = Color(config.color),
        textColor = Color(config.textColor), ctaColor = Color(config.ctaColor),
        ctaTextColor = Color(config.ctaTextColor), animation = config.animation,
        onCtaClick = onCtaClick, onDismiss = onDismiss,
    )
}

// ─── CARD: gradient background ───

@Composable
fun ShowCardBubble(
    position: ClickPosition, appName: String, subtitle: String, ctaText: String,
    imageUrl: String?,
    backgroundColor: Color, textColor: Color, ctaColor: Color, ctaTextColor: Color,
    width: Dp = 240.dp, animation: AdAnimation,
    onCtaClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .positionBubble(position, horizontalMargin = 16.dp, verticalMargin = 72.dp)
            .width(width)
            .then(bubbleAnimationModifier(animation)),
    ) {
        ShowCardBubbleContent(
            appName = appName, subtitle = subtitle, ctaText = ctaText, iconUrl = imageUrl,
            backgroundColor = backgroundColor, textColor = textColor,
            ctaColor = ctaColor, ctaTextColor = ctaTextColor, onCtaClick = onCtaClick,
        )
    }
}

@Composable
fun ShowCardBubbleContent(
    appName: String, subtitle: String, ctaText: String, iconUrl: String?,
    backgroundColor: Color, textColor: Color, ctaColor: Color, ctaTextColor: Color,
    onCtaClick: () -> Unit,
) {
    // Both the background and the border use this shape, so they follow the same outline; the
    // border is a 1dp white line at 20% alpha.
    val shape = NotchedCornerShape(cornerRadius = 20.dp, notchHeight = 12.dp)
    // Without offsets, linearGradient runs from the top-left corner to the bottom-right, here from
    // 85% to full opacity of backgroundColor, so the scrim shows faintly through the top-left of
    // the card.
    val gradientBg = Brush.linearGradient(
        colors = listOf(
            backgroundColor.copy(alpha = 0.85f),
            backgroundColor.copy(alpha = 1.0f),
        ),
    )

    // Background, border and the tap consumer all come before padding, so all three cover the 14dp
    // padded edge as well as the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(gradientBg, shape)
            .border(1.dp, Color.White.copy(alpha = 0.2f), shape)
            .pointerInput(Unit) {
                // The empty handler still consumes the down and up events, which keeps a tap on
                // the card from also reaching the scrim's detector and dismissing the overlay.
                detectTapGestures { /* consume tap */ }
            }
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Because contentDescription is null, accessibility services treat the icon as
            // decorative; the 40dp square is clipped to 11dp corners.
            AsyncImage(
                model = iconUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(11.dp)),
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the text the row's leftover width. At the default 240dp that is 240
            // − 2×14 padding − 40 icon − 10 spacer = 162dp, and longer text ellipsizes.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text(
                    text = appName, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                    color = textColor, overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
                // A blank or whitespace-only subtitle drops both the spacer and the text, which
                // leaves the title alone. Otherwise the subtitle may take two lines before it
                // ellipsizes.
                if (subtitle.isNotBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Text(
                        text = subtitle, fontSize = 11.sp, fontWeight = FontWeight.Medium,
                        color = textColor.copy(alpha = 0.8f), overflow = TextOverflow.Ellipsis, maxLines = 2,
                    )
                }
            }
        }
        // The CTA spans the full width and sits 12dp under the row because of the column's
        // spacedBy. The button's own click handling consumes its taps, so pressing it does not
        // also reach the scrim.
        Button(
            onClick = onCtaClick,
            modifier = Modifier.fillMaxWidth(),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = ctaColor, contentColor = ctaTextColor),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 11.dp),
        ) { Text(ctaText, fontWeight = FontWeight.SemiBold, fontSize = 13.sp) }
    }
}

// ─── PILL: compact, fully rounded ───

@Composable
fun ShowPillBubble(
    position: ClickPosition, appName: String, subtitle: String, ctaText: String,
    imageUrl: String?,
    backgroundColor: Color, textColor: Color, ctaColor: Color, ctaTextColor: Color,
    width: Dp = 300.dp, animation: AdAnimation,
    onCtaClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .positionBubble(position, horizontalMargin = 16.dp, verticalMargin = 72.dp)
            .width(width)
            .then(bubbleAnimationModifier(animation)),
    ) {
        ShowPillBubbleContent(
            appName = appName, subtitle = subtitle, ctaText = ctaText,
            iconUrl = imageUrl, backgroundColor = backgroundColor,
            textColor = textColor, ctaColor = ctaColor, ctaTextColor = ctaTextColor,
            onCtaClick = onCtaClick,
        )
    }
}

@Composable
fun ShowPillBubbleContent(
    appName: String, subtitle: String, ctaText: String, iconUrl: String?,
    backgroundColor: Color, textColor: Color, ctaColor: Color, ctaTextColor: Color,
    onCtaClick: () -> Unit,
) {
    // CircleShape rounds each end by half the row's height, so the pill form follows whatever
    // height the content sets.
    val shape = CircleShape

    // As with the card, background, border and tap consumer sit outside the padding. Only 4dp of
    // vertical padding is added, so the row's height comes mostly from its tallest child.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor.copy(alpha = 0.95f), shape)
            .border(1.dp, Color.White.copy(alpha = 0.2f), shape)
            .pointerInput(Unit) {
                // Consumes taps on the pill so they stop here instead of dismissing through the
                // scrim.
                detectTapGestures { /* consume tap */ }
            }
            .padding(start = 10.dp, end = 10.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = iconUrl,
            contentDescription = null,
            modifier = Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(10.dp)),
        )
        Spacer(Modifier.width(10.dp))
        // This column gets the width left after the 20dp horizontal padding, the 38dp icon, the
        // two spacers (10dp and 8dp) and the button. At 300dp that is 224dp minus the button
        // width, which grows with ctaText.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Line heights are set at or below the font sizes so the title and the one-line
            // subtitle stay close together within the row.
            Text(
                text = appName, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                color = textColor, lineHeight = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 1,
            )
            // Unlike the card, the pill caps the subtitle at one line, and a blank subtitle is
            // dropped together with its 2dp spacer.
            if (subtitle.isNotBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = subtitle, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                    color = textColor.copy(alpha = 0.7f), lineHeight = 11.sp,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // With no width modifier, the button takes its content width plus 22dp on each side. A Row
        // measures it before the weighted text column, so the text shrinks first.
        Button(
            onClick = onCtaClick,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = ctaColor, contentColor = ctaTextColor),
            contentPadding = PaddingValues(horizontal = 22.dp, vertical = 8.dp),
        ) { Text(ctaText, fontWeight = FontWeight.SemiBold, fontSize = 12.sp) }
    }
}

/** [ShowPromotedBubble], for the callers that name it through the object. */
internal object BubbleOverlay {
    /**
     * Arguments pass through by position, so their order has to match ShowPromotedBubble's
     * parameter list.
     */
    @Composable
    fun showPromotedBubble(
        position: ClickPosition,
        promotedApp: PromotedAppUiState,
        config: AdBubbleConfig,
        ctaText: String,
        onCtaClick: () -> Unit,
        onDismiss: () -> Unit,
    ) = ShowPromotedBubble(position, promotedApp, config, ctaText, onCtaClick, onDismiss)
}
