/*
 * Builds a Compose outline of a rounded rectangle whose bottom edge carries a notch bulging below
 * the shape's bounds, near the horizontal center. Corner radius and notch height arrive as Dp and
 * are turned into pixels with the given density. For example, at density 2 a radius of 8 dp
 * becomes 16 px. The path runs clockwise from the top-left, using an arc for each corner and
 * Bezier curves for the notch.
 */
package io.adn.sdk.internal

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

internal class NotchedCornerShape(
    private val cornerRadius: Dp,
    private val notchHeight: Dp
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val radiusPx = with(density) { cornerRadius.toPx() }
        val notchHeightPx = with(density) { notchHeight.toPx() }

        // Angles are in degrees with y pointing down, so each arc starts where the previous
        // straight edge ended and sweeps 90 degrees clockwise: 270 to 0 for top-right, 0 to 90 for
        // bottom-right, 90 to 180 for bottom-left, and 180 to 270 for top-left.
        val path = Path().apply {
            // Start top-left
            moveTo(radiusPx, 0f)
            // Top edge
            lineTo(size.width - radiusPx, 0f)
            // Top-right corner
            arcTo(
                Rect(
                    size.width - radiusPx * 2,
                    0f,
                    size.width,
                    radiusPx * 2
                ),
                270f,
                90f,
                false
            )
            // Right edge
            lineTo(size.width, size.height - radiusPx)
            // Bottom-right corner
            arcTo(
                Rect(
                    size.width - radiusPx * 2,
                    size.height - radiusPx * 2,
                    size.width,
                    size.height
                ),
                0f,
                90f,
                false
            )

            // The notch leaves the bottom edge at center + 1.5h, dips to a lowest point h below
            // the bottom at center - 0.5h, and rejoins at center - 0.3h, so it is lopsided and
            // extends outside the size. For example, with width 200 and h 20 it starts at x 130,
            // bottoms out at x 90, and rejoins at x 94.
            val notchCenter = size.width / 2.0f

            // Bottom edge to notch (right side)
            lineTo(notchCenter + (notchHeightPx * 1.5f), size.height)
            // Deviate here
            cubicTo(
                // control point 1
                notchCenter + (notchHeightPx * 0.6f),
                size.height,

                // control point 2
                notchCenter,
                size.height + (notchHeightPx * 0.9f),

                // end point
                notchCenter - (notchHeightPx * 0.5f),
                size.height + notchHeightPx
            )

            // Merge here (left side)
            quadraticBezierTo(
                // control point
                notchCenter - (notchHeightPx * 0.4f),
                size.height + (notchHeightPx * 0.4f),

                // end point
                notchCenter - (notchHeightPx * 0.3f),
                size.height
            )

            // Bottom edge remaining (left side)
            lineTo(radiusPx, size.height)
            // Bottom-left corner
            arcTo(
                Rect(
                    0f,
                    size.height - radiusPx * 2,
                    radiusPx * 2,
                    size.height
                ),
                90f,
                90f,
                false
            )
            // Left edge
            lineTo(0f, radiusPx)
            // Top-left corner
            arcTo(
                Rect(
                    0f, 0f, radiusPx * 2, radiusPx * 2
                ),
                180f,
                90f,
                false
            )
            // Closing joins the end of the top-left arc back to the starting point at (radius, 0).
            close()
        }

        // A generic outline keeps the exact notched path for clipping and drawing.
        return Outline.Generic(path)
    }
}
