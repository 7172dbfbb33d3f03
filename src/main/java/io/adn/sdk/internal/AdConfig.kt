/*
 * Groups an ad's creative configs, end card display mode and two behaviour flags.
 */
package io.adn.sdk.internal

internal data class AdConfig(
    val creativesConfig: ArrayList<AdCreativeConfig>,
    val endCardDisplayMode: DisplayMode,
    val keepScreenOn: Boolean,
    val adRestoreEnabled: Boolean,
)
