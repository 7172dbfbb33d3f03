package io.adn.sdk.internal

import android.graphics.Rect
import android.view.View

/**
 * Returns the fraction of this view's area that is visible on screen, from 0 to 1; hidden, fully
 * transparent or zero-sized views give 0.
 */
internal fun View.getVisibleAreaRatio(): Float {
    if (!isShown || alpha == 0f) return 0f
    val parent = this.parent as? View
    // A view without a View parent counts as not intersecting and yields 0.
    val hasGlobalIntersection = parent?.let {
        val parentRect = Rect()
        it.getGlobalVisibleRect(parentRect)
        val childRect = Rect()
        this.getGlobalVisibleRect(childRect)
        Rect.intersects(childRect, parentRect)
    } ?: false
    if (!hasGlobalIntersection) return 0f
    val visibleRect = Rect()
    if (!getGlobalVisibleRect(visibleRect)) return 0f
    val totalArea = width * height
    if (totalArea == 0) return 0f
    val visibleArea = visibleRect.width() * visibleRect.height()
    // For example, a 100x200 view with 100x50 visible gives 5000 / 20000 = 0.25.
    return visibleArea.toFloat() / totalArea
}

/** The same, under the name that [ViewAlphaWatcher] calls. */
internal fun View.visibleAreaRatio(): Float = getVisibleAreaRatio()

/** The view helpers above, for the callers that name them through the object. */
internal object ViewUtils {
    /** How often a tracked view's visible area is read ([ViewAlphaWatcher.delayMillis]). */
    const val POLL_INTERVAL_MS = 300L

    fun getVisibleAreaRatio(view: View): Float = view.getVisibleAreaRatio()
}
