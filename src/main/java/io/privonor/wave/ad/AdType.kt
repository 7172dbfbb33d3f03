package io.privonor.wave.ad

enum class AdType { BANNER, INTERSTITIAL, VIDEO_REWARDED }
