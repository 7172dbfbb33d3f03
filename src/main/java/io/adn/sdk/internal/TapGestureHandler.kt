package io.adn.sdk.internal

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal object TapGestureHandler {
  // Pointer-input block that detects taps and does nothing with them.
  val detectTaps: suspend PointerInputScope.() -> Unit = {
    detectTapGestures(onTap = { })
  }
}
