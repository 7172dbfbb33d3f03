package io.adn.sdk.internal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

internal class DragDismissableModifier(
    private val onDismiss: () -> Unit,
    private val dismissDistance: Float // distance in dp used for the dismiss gesture
) {

    @Composable
    fun Modifier.dragDismissable(): Modifier {
        // Held across recompositions so the drag offset survives redraws; starts at 0, meaning no
        // vertical shift.
        val offsetY = remember { Animatable(0f) }
        val density = LocalDensity.current
        // Converts the dp distance to pixels for this screen, e.g. 200 dp at density 2.0 is 400
        // px, giving a 200 px threshold.
        val dismissPx = with(density) { dismissDistance.dp.toPx() }
        // Dragging past half of the distance dismisses
        val dismissThreshold = dismissPx * 0.5f

        // Scope for the animation coroutines
        val scope = rememberCoroutineScope()

        return this
            .offset { offsetY.toIntOffset() }
            .pointerInput(Unit) {
                // Reset at the start of each gesture, so every drag begins from zero.
                var totalDragY = 0f
                var dismissed = false

                detectDragGestures (
                    onDragStart = {
                        totalDragY = 0f
                        dismissed = false
                    },
                    onDragEnd = {
                        // Snap back when the drag ends
                        scope.launch {
                            offsetY.animateTo(0f)
                        }
                    },
                    onDragCancel = {
                        // Snap back on cancel
                        scope.launch {
                            offsetY.animateTo(0f)
                        }
                    },
                    onDrag = { _, dragAmount ->
                        val (_, dy) = dragAmount
                        totalDragY += dy
                        scope.launch {
                            // Offset follows the summed drag, so only downward movement (positive
                            // dy) can reach the threshold.
                            offsetY.snapTo(totalDragY)
                        }
                        // If dragged beyond threshold, dismiss
                        if (!dismissed && totalDragY > dismissThreshold) {
                            // Fires only once per gesture.
                            dismissed = true
                            scope.launch {
                                offsetY.snapTo(0f) // Reset immediately to avoid flicker
                                onDismiss()
                            }
                        }
                    }
                )
            }
    }

    private fun Animatable<Float, *>.toIntOffset(): IntOffset {
        // Convert animation value to IntOffset for offset modifier
        return IntOffset(0, this.value.roundToInt())
    }
}

/** A drag past half of [dismissDistance] dismisses ([DragDismissableModifier]). */
@Composable
internal fun Modifier.dragDismissable(onDismiss: () -> Unit, dismissDistance: Dp): Modifier =
    with(DragDismissableModifier(onDismiss, dismissDistance.value)) { this@dragDismissable.dragDismissable() }
