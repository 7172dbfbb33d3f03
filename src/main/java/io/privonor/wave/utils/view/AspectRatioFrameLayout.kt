/*
 * A FrameLayout that reshapes its measured size to a requested width-to-height ratio.
 * setAspectRatio and resizeMode request a new layout only when the value changes. onMeasure
 * measures normally first; if the ratio differs by more than 1%, it remeasures at an exact size
 * chosen by resizeMode. Each measure passes the ratios to DeferredLayout, which posts itself at
 * most once until it runs.
 */
package io.privonor.wave.utils.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import io.privonor.wave.HashUtils
import kotlin.math.abs

internal class AspectRatioFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    internal var resizeMode: HashUtils = HashUtils.FIT
        set(value) {
            if (value != field) {
                field = value
                requestLayout()
            }
        }
    private var aspectRatio = 0f
    private val deferredLayout = DeferredLayout()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A ratio of zero or less, the default, keeps the normal measurement.
        if (aspectRatio <= 0) return
        var width = measuredWidth
        var height = measuredHeight
        val viewRatio = width / height.toFloat()
        // The relative mismatch is positive when the content is wider than the view. Example: 16:9
        // content (1.778) in a 1080x1920 view (0.5625) gives about 2.16.
        val aspratio = aspectRatio / viewRatio - 1
        if (abs(aspratio) <= 0.01f) {
            deferredLayout.update(aspectRatio, viewRatio, false)
            return
        }
        // ZOOM grows one side so the content covers the view; FIT shrinks one side so the content
        // fits inside it. In the example, FIT gives height 1080 / 1.778 = 607 and ZOOM gives width
        // 1920 × 1.778 = 3413.
        when (resizeMode) {
            HashUtils.FIXED_WIDTH -> {
                height = (width / aspectRatio).toInt()
            }

            HashUtils.FIXED_HEIGHT -> {
                width = (height * aspectRatio).toInt()
            }

            HashUtils.ZOOM -> if (aspratio > 0) {
                width = (height * aspectRatio).toInt()
            } else {
                height = (width / aspectRatio).toInt()
            }

            HashUtils.FIT -> if (aspratio > 0) {
                height = (width / aspectRatio).toInt()
            } else {
                width = (height * aspectRatio).toInt()
            }
        }
        deferredLayout.update(aspectRatio, viewRatio, true)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    fun setAspectRatio(widthHeightRatio: Float) {
        if (widthHeightRatio == aspectRatio) return
        aspectRatio = widthHeightRatio
        requestLayout()
    }

    fun setAspectRatioListener(listener: AspectRatioListener?) {
    }

    interface AspectRatioListener {
    }

    companion object {
        private fun resolveListener(v: AspectRatioFrameLayout): AspectRatioListener? = null
    }

    private inner class DeferredLayout : Runnable {
        private var target = 0f
        private var current = 0f
        private var adjusted = false
        private var posted = false

        fun update(target: Float, current: Float, adjusted: Boolean) {
            this.target = target
            this.current = current
            this.adjusted = adjusted
            // The posted flag keeps a single pending run; updates made before it runs only
            // overwrite the stored values.
            if (!posted) {
                posted = true
                post(this)
            }
        }

        override fun run() {
            // Clearing the flag first lets the next update post again.
            posted = false
            resolveListener(this@AspectRatioFrameLayout)
        }
    }
}
