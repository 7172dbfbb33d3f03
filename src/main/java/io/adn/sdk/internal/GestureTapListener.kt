package io.adn.sdk.internal

import android.view.GestureDetector
import android.view.MotionEvent

/** Feeds a web view's touches to its [GestureHandler]: a press starts, a tap reports itself and where it landed. */
internal class GestureTapListener(private val handler: GestureHandler) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        handler.isPressed = true
        handler.pressTime = System.currentTimeMillis()
        // GestureDetector only delivers later callbacks such as onSingleTapUp when onDown returns
        // true.
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        handler.onTap?.invoke()
        // Coordinates are the event's view-relative x and y, truncated to whole pixels.
        handler.onSwipe?.invoke(ClickPosition(e.x.toInt(), e.y.toInt()))
        // False leaves the tap unconsumed.
        return false
    }
}
