package com.mibefen.sdk.engine.adformat

/**
 * Ids start at 1, so an id of 0 matches no format.
 */
enum class AdFormat(val id: Int) {
    BANNER(1),
    INTERSTITIAL(2),
    REWARDED(3),
    NATIVE(4);

    /** Interstitial and rewarded ads cover the screen. */
    fun isFullScreenFormat(): Boolean = this == INTERSTITIAL || this == REWARDED
}
