/*
 * Passes itself to a GestureTapListener when it builds the GestureDetector, so that listener can
 * reach these callbacks and press fields.
 */
package io.adn.sdk.internal

import android.content.Context
import android.view.GestureDetector

/**
 * Holds gesture callbacks and state for a [GestureDetector].
 */
internal class GestureHandler(context: Context) {
    var onSwipe: ((ClickPosition) -> Unit)? = null
    var onTap: (() -> Unit)? = null
    var onLongPress: ((Double) -> Unit)? = null
    var isPressed: Boolean = false
    var pressTime: Long? = null
    val gestureDetector = GestureDetector(context, GestureTapListener(this))
}
