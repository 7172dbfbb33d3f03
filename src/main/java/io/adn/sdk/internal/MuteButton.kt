/*
 * Draws a mute/unmute icon button whose icon follows the muted flag and whose click reports the
 * toggled value. MuteButtonScoped turns an AdMuteConfig into alignment, size and tint, then hands
 * them to MuteButtonContent, which wraps GenericIconButton in a Box.
 */
package io.adn.sdk.internal

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import io.adn.sdk.R

/**
 * Mute/unmute toggle button rendered as an overlay inside a [BoxScope].
 * Reads [config] for position, size, and color.
 */
@Composable
internal fun BoxScope.MuteButtonScoped(
   config: AdMuteConfig,
   enabled: Boolean,
   muted: Boolean,
   onMuteChange: (Boolean) -> Unit,
) {
   val position = config.position
   val dimension = config.size
   val color = Color(config.color)

   // The configured position sets alignment inside the parent Box, and the padding that follows
   // insets the button from that edge.
   val aligned = Modifier.align(position.toAlignment()).padding(BubbleDefaults.contentPadding)

   // The size is square, so a config size of 24 becomes DpSize(24.dp, 24.dp).
   MuteButtonContent(
      modifier = aligned,
      enabled = enabled,
      muted = muted,
      onMuteChange = onMuteChange,
      size = DpSize(Dp(dimension.toFloat()), Dp(dimension.toFloat())),
      tint = color,
   )
}

@Composable
internal fun MuteButtonContent(
   enabled: Boolean,
   muted: Boolean,
   onMuteChange: (Boolean) -> Unit,
   modifier: Modifier = Modifier,
   size: DpSize,
   tint: Color,
   @DrawableRes iconMutedRes: Int = R.drawable.adn_ic_volume_off,
   @DrawableRes iconUnmutedRes: Int = R.drawable.adn_ic_volume_up,
   visible: Boolean = true,
) {
   Box(
      modifier = modifier,
      contentAlignment = Alignment.TopStart,
   ) {
      // When enabled is false the icon still shows, but clicks do nothing. When it is true, the
      // callback gets the inverse of muted, so tapping a muted button reports false.
      GenericIconButton(
         iconRes = if (muted) iconMutedRes else iconUnmutedRes,
         contentDescription = "Mute/Unmute",
         isVisible = visible,
         tint = tint,
         size = size,
         onClick = { if (enabled) onMuteChange(!muted) },
      )
   }
}
