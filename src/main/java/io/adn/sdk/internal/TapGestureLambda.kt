/*
 * Pointer-input block that suspends in detectTapGestures, which keeps handling gestures until its
 * coroutine is cancelled, and passes each tap position to the companion's onTap.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureLambda : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onTap = { offset ->
                onTap(offset)
            }
        )
    }

    companion object {
        fun onTap(offset: Offset) {}
    }
}
