package io.adn.sdk.publisher

/**
 * An interstitial or rewarded ad; show() displays it once it is ready.
 */
interface AdnFullscreenAd : AdnAd {
    fun setListener(listener: AdnFullscreenAdListener?)
    /**
     * Returns nothing; the outcome arrives through onAdShown or onAdShowFailed.
     */
    fun show()
}
