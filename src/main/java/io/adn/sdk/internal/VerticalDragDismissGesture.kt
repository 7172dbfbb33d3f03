/*
 * Drives a drag-to-dismiss gesture. detectVerticalDismiss sends each vertical drag delta to
 * onDragDelta, which moves an Animatable offset clamped to the range 0 to maxOffset. When the drag
 * is released, onDragEnd either calls onDismiss, if the offset has passed the threshold, or
 * animates the offset back to 0.
 */
package io.adn.sdk.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object VerticalDragDismissGesture {
    fun onDragEnd(
        animatable: Animatable<Float, AnimationVector1D>,
        threshold: Float,
        onDismiss: () -> Unit,
        scope: CoroutineScope
    ) {
        // The comparison is strict, so an offset exactly at the threshold springs back instead of
        // dismissing.
        if (animatable.value > threshold) {
            onDismiss()
        } else {
            scope.launch { animatable.animateTo(0f) }
        }
    }

    fun onDragDelta(
        animatable: Animatable<Float, AnimationVector1D>,
        maxOffset: Float,
        scope: CoroutineScope,
        change: PointerInputChange,
        dragAmount: Float
    ) {
        // The change is marked consumed so other pointer handlers can see the drag is already
        // handled.
        change.consume()
        // Example: a value of 90, a drag of 30 and a maxOffset of 100 give 100; dragging upward
        // past the start stays at 0.
        val newValue = (animatable.value + dragAmount).coerceIn(0f, maxOffset)
        scope.launch { animatable.snapTo(newValue) }
    }

    suspend fun PointerInputScope.detectVerticalDismiss(
        animatable: Animatable<Float, AnimationVector1D>,
        threshold: Float,
        onDismiss: () -> Unit,
        scope: CoroutineScope,
        maxOffset: Float
    ) {
        detectVerticalDragGestures(
            onDragEnd = { onDragEnd(animatable, threshold, onDismiss, scope) },
            onVerticalDrag = { change, dragAmount ->
                onDragDelta(animatable, maxOffset, scope, change, dragAmount)
            }
        )
    }
}
