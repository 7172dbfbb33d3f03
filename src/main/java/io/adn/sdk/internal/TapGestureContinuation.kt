/*
 * Detects taps and reports each one to onClick with the MainMedia element and the tap offset in
 * pixels, truncated to integers.
 */
package io.adn.sdk.internal

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import io.adn.sdk.publisher.AdnClickElement

internal suspend fun PointerInputScope.detectTapClicks(
    element: AdnClickElement.MainMedia,
    onClick: (AdnClickElement, Int, Int) -> Unit
) = detectTapGestures { offset ->
            onClick(element, offset.x.toInt(), offset.y.toInt())
        }
