package io.adn.sdk.publisher

interface AdnFullscreenAdListener {
    fun onAdLoaded(adInfo: AdnAdInfo)
    fun onAdLoadFailed(error: AdnAdError)
    fun onAdShown(adInfo: AdnAdInfo?)
    fun onAdShowFailed(adInfo: AdnAdInfo?, error: AdnAdError)
    fun onAdImpression(adInfo: AdnAdInfo?)
    fun onAdClicked(adInfo: AdnAdInfo?)
    fun onAdClosed(adInfo: AdnAdInfo?)
    /**
     * This is the only method with a default body, so interstitial listeners may leave it out.
     */
    fun onAdRewarded(adInfo: AdnAdInfo?) {}
}
