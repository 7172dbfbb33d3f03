/*
 * Holds where a mute control sits, its size and color; hashCode and toString also include a
 * constant enabled=true that plays no part in equals.
 */
package io.adn.sdk.internal

internal data class AdMuteConfig(
    val position: AdPosition,
    val size: Int,
    val color: Int,
) {
    // The mute control is always enabled.
    override fun hashCode(): Int {
        // Seeds with the hash of the constant true, then folds in each field with multiplier 31.
        var result = true.hashCode()
        result = result * 31 + position.hashCode()
        result = result * 31 + size.hashCode()
        result = result * 31 + color.hashCode()
        return result
    }

    override fun toString(): String =
        "AdMuteConfig(enabled=true, position=$position, size=$size, color=$color)"
}
