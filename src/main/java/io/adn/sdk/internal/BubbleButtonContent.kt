/*
 * Draws a fixed label as one line of 13sp semibold text. Because invoke is a RowScope extension,
 * it can only be called from inside a Row's content.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class BubbleButtonContent(
    private val label: String,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = label,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}
