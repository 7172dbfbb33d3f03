/*
 * Draws the privacy icon button for an ad inside a Box. The BoxScope overload turns an
 * AdPrivacyConfig into an alignment, a square size and a color, and passes them to the plain
 * overload, which wraps GenericIconButton in a Box. The object's method enters a given BoxScope
 * with `with` so that the scoped overload can be called outside a Box's content lambda.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import io.adn.sdk.R

@Composable
fun BoxScope.PrivacyButton(config: AdPrivacyConfig, onClick: () -> Unit) {
    // config.size sets both width and height in dp, so a size of 20 gives a 20 by 20 dp button;
    // Color(Int) reads config.color as a packed ARGB value.
    PrivacyButton(
        modifier = Modifier.align(config.position.toAlignment()).padding(BubbleDefaults.contentPadding),
        onClick = onClick,
        size = DpSize(width = config.size.dp, height = config.size.dp),
        color = Color(config.color)
    )
}

@Composable
fun PrivacyButton(modifier: Modifier, onClick: () -> Unit, size: DpSize, color: Color, icon: Int = R.drawable.adn_ic_info) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The text "privacy" is what accessibility services announce for the icon.
        GenericIconButton(
            iconRes = icon,
            onClick = { onClick() },
            contentDescription = "privacy",
            color = color,
            size = size
        )
    }
}

/** [PrivacyButton], for the callers that name it through the object. */
internal object PrivacyButtonUtil {
    @Composable
    fun privacyButton(scope: BoxScope, config: AdPrivacyConfig, onClick: () -> Unit) = with(scope) { PrivacyButton(config, onClick) }
}
