/*
 * Holds the shared fixed styling values as one singleton that callers read directly. The
 * capitalized properties return the same instances as their lowercase counterparts. They set
 * JvmName so their JVM getters do not clash with the ones generated for the lowercase properties.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Fixed colors, stroke, text size and spacing values. */
internal object BubbleDefaults {
    val colorDark = Color(0xFF0C0C0C)
    val colorMid = Color(0xFF212121)
    val colorLight = Color(0xFF9E9E9E)
    val colorAccent = Color(0xFF4CD07D)
    val colorWhite = Color.White

    val strokeWidth = 2.dp

    /**
     * Applies 10 dp to each side and 30 dp to both the top and the bottom.
     */
    val contentPadding = PaddingValues(horizontal = 10.dp, vertical = 30.dp)
    val buttonPadding = PaddingValues(horizontal = 10.dp, vertical = 20.dp)

    val titleTextSize = 20.sp

    val iconSize = DpSize(26.dp, 26.dp)
    val closeButtonPadding = PaddingValues(vertical = 15.dp)

    // The same values, under the names the overlays give them.
    @get:JvmName("contentPaddingValues") val ContentPadding get() = contentPadding
    @get:JvmName("strokeWidthDp") val StrokeWidth get() = strokeWidth
    @get:JvmName("lightColor") val ColorLight get() = colorLight
    @get:JvmName("accentColor") val ColorAccent get() = colorAccent
}
