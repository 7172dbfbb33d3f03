/*
 * Draws a fixed-height, rounded, translucent grey bar with an app image, one-line title and
 * subtitle, and an action button. Callers must invoke RenderContent with an
 * AnimatedVisibilityScope receiver. If dismissOnClick is set, a drag gesture on the bar calls
 * dismissOverlay. That first sets the shared visibleState to false and then calls onDismiss. The
 * button only forwards to onButtonClick and never touches visibleState.
 */
package io.adn.sdk.internal

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Suppress("LongParameterList")
internal class StoreOverlayContent(
    private val height: Dp,
    private val dismissOnClick: Boolean,
    private val onDismiss: () -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val imageUrl: String?,
    private val containerColor: Color,
    private val contentColor: Color,
    private val onButtonClick: () -> Unit,
    private val title: String?,
    private val subtitle: String?,
    private val buttonText: String,
) {
    @Suppress("LongMethod")
    @Composable
    fun AnimatedVisibilityScope.RenderContent() {
        // Without dismissOnClick the plain Modifier adds nothing, so the bar cannot be dragged
        // away.
        val clickModifier =
            if (dismissOnClick) {
                Modifier.dragDismissable(
                    onDismiss = remember(onDismiss) { { dismissOverlay() } },
                    dismissDistance = height,
                )
            } else {
                Modifier
            }
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(height)
                    .then(clickModifier)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.LightGray.copy(alpha = 0.9f)),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null imageUrl is passed to AsyncImage as is; the 52.dp square slot is still
                // laid out.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.size(52.dp).clip(RoundedCornerShape(8.dp)),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = title.orEmpty(),
                        color = Color.Black,
                        fontSize = 17.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(
                        text = subtitle.orEmpty(),
                        color = Color.DarkGray,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Button(
                    onClick = onButtonClick,
                    shape = RoundedCornerShape(17.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = containerColor,
                            contentColor = contentColor,
                        ),
                ) {
                    // The label color is set here as well as in the button colors.
                    Text(text = buttonText, color = contentColor)
                }
            }
        }
    }

    /**
     * Hides first, then notifies, so onDismiss already sees visibleState as false.
     */
    private fun dismissOverlay() {
        visibleState.value = false
        onDismiss()
    }
}
