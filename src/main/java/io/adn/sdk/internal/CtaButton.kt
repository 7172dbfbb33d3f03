/*
 * Draws a rounded call-to-action bar: an optional square image loaded from a URL, followed by a
 * Material 3 button whose label comes from CtaButtonTextContent. All styling and the click
 * callback are fixed when the object is built, so Content only reads fields and keeps no state
 * between recompositions. Content is an extension on AnimatedVisibilityScope, so it can only be
 * called with such a scope as receiver.
 */
package io.adn.sdk.internal

import androidx.compose.ui.unit.TextUnit
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

internal class CtaButton(
    private val shape: RoundedCornerShape,
    private val containerColor: Color,
    private val onClick: () -> Unit,
    private val imageUrl: String?,
    private val contentColor: Color,
    private val disabledContentColor: Color,
    private val text: String,
    private val textColor: TextUnit,
) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Modifier order matters here. Clip comes before background, so the 80%-opaque fill
        // follows the shape. Padding comes before clickable, so the tappable region is the area
        // inside the 8dp inset. The 59dp height is the 43dp image and button height plus 8dp of
        // padding above and below.
        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .height(59.dp)
                .clip(shape)
                .background(containerColor.copy(alpha = 0.8f))
                .padding(8.dp)
                .clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // With no image URL, neither the image nor its spacer is drawn, so the button starts
            // right at the left padding.
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(43.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                )

                Spacer(modifier = Modifier.width(16.dp))
            }

            // Tapping the button calls the same onClick as tapping the surrounding row.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .widthIn(min = 87.dp)
                    .height(43.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = contentColor,
                    contentColor = disabledContentColor,
                ),
                shape = RoundedCornerShape(8.dp),
            ) {
                // Here this is the button's RowScope, handed to the text content explicitly.
                CtaButtonTextContent(
                    text = text,
                    color = disabledContentColor,
                    fontSize = textColor,
                ).content(this)
            }
        }
    }
}
