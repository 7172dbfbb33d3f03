package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType

/** Told the bid info (the bid token) that an adapter gives for an ad request. */
interface AdapterBidInfoListener {
    fun onAvailable(bidInfo: BidInfo)

    fun onFailure(exception: AdapterBidInfoFailureException)
}

/** An initialized network's source of bid info, per ad type. */
fun interface AdapterBidInfoProvider {
    /**
     * The bid info comes through the listener, so it may come later than the call, for each type
     * asked.
     */
    fun provide(adType: AdType, listener: AdapterBidInfoListener)
}

/** An initialized network's receiver of the user's privacy preference when it changes. */
fun interface AdapterPrivacyPreferenceListener {
    fun onPrivacyPreferenceChange(privacyPreference: AdapterPrivacyPreference)
}
