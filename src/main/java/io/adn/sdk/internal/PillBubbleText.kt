package io.adn.sdk.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Single-line label content of the pill bubble button. */
internal fun PillBubbleText(text: String): @Composable RowScope.() -> Unit = {
    Text(
        text,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1
    )
}
