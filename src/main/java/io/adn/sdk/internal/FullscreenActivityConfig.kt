/*
 * Settings for a fullscreen activity: optional orientation, screen-on and ad-restore flags.
 */
package io.adn.sdk.internal

internal data class FullscreenActivityConfig(
    val orientation: Int?,
    val keepScreenOn: Boolean,
    val adRestoreEnabled: Boolean
)
