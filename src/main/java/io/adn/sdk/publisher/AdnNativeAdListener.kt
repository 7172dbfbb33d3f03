package io.adn.sdk.publisher

interface AdnNativeAdListener {
    fun onAdLoaded(adInfo: AdnAdInfo)
    fun onAdLoadFailed(error: AdnAdError)
    /**
     * Unlike the fullscreen listener, this one has no shown, closed or show-failed callbacks.
     */
    fun onAdMetadataLoaded(adInfo: AdnAdInfo)
    fun onAdImpression(adInfo: AdnAdInfo?)
    fun onAdClicked(adInfo: AdnAdInfo?)
}
