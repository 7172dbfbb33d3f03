package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType

/** A mediated network's adapter for one ad type. */
abstract class Adapter {
    /**
     * Each subclass fixes it, as BannerAdapter does with a final BANNER.
     */
    abstract val type: AdType
}
