/*
 * Runs Compose tap detection in the given pointer scope and calls onTap for each tap until the
 * detecting coroutine is cancelled.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapGestureDetector(private val onTap: () -> Unit) {

    suspend fun detect(scope: PointerInputScope): Unit = scope.detectTapGestures(onTap = { onTap() })
}
