package io.privonor.wave

/** A screen's size in pixels. */
data class DeviceSize(val width: Int = 0, val height: Int = 0) {
    /**
     * A square screen counts as portrait.
     */
    val isPortrait: Boolean
        get() = height >= width
}
