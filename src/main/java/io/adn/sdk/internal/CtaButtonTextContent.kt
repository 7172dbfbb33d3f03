/*
 * Holds the text, color and size of a call-to-action label and exposes them as composable row
 * content. That content draws one line of Text with zero letter spacing.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

class CtaButtonTextContent(
    private val text: String,
    private val color: Color,
    private val fontSize: TextUnit
) {
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = text,
            color = color,
            fontSize = fontSize,
            letterSpacing = 0.sp,
            maxLines = 1
        )
    }
}
