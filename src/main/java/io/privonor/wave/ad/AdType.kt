package io.privonor.wave.ad

enum class AdType {
    BANNER,
    INTERSTITIAL,
    VIDEO_REWARDED;

    /** The placement type that the SDK's logs name. */
    fun toPlacementType(): String = when (this) {
        BANNER -> "banner"
        INTERSTITIAL -> "interstitial"
        // Logged as "rewarded", not by the enum's name.
        VIDEO_REWARDED -> "rewarded"
    }
}
