package io.adn.sdk.internal

import androidx.compose.ui.graphics.Color

/** The colours of the controls drawn over a native ad's media: a dark translucent disc, a white icon. */
internal object AdnColors {
    /**
     * ARGB: alpha 0x99 is 153 of 255, about 60% opaque black.
     */
    val controlBackground = Color(0x99000000)
    val controlTint = Color.White
}
