package io.privonor.wave.dsp.ads

/** Told the bid token (PrivonorAds.getBidToken); an empty token when the SDK isn't initialized. */
fun interface BiddingTokenListener {
    fun onTokenReady(token: String)
}

/** Told on the main thread once the SDK is initialized (PrivonorAds.initialize). */
fun interface PrivonorAdsInitializationListener {
    fun onInitializationFinished()
}

/** Told on the main thread how an interstitial's load from its token ended. */
interface PrivonorAdsInterstitialAdLoadListener {
    fun onAdLoaded(ad: PrivonorAdsInterstitialAd)

    fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException)
}

/** Told on the main thread how a rewarded ad's load from its token ended. */
interface PrivonorAdsRewardedAdLoadListener {
    fun onAdLoaded(ad: PrivonorAdsRewardedAd)

    fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException)
}

/** Told on the main thread how a fullscreen ad's show goes. */
interface PrivonorAdsFullscreenAdListener {
    /** The ad is on screen: its impression. */
    fun onAdShown()

    fun onAdClicked()

    /**
     * From FullscreenAdActivity a show ends with onAdClosed or onAdShowFailed, never both;
     * onAdShown may precede either.
     */
    fun onAdClosed()

    fun onAdShowFailed(exception: PrivonorAdsAdDisplayFailureException)
}

interface PrivonorAdsInterstitialAdListener : PrivonorAdsFullscreenAdListener

interface PrivonorAdsRewardedAdListener : PrivonorAdsFullscreenAdListener {
    /**
     * FullscreenAdActivity calls it at most once per show, with 1 "reward" when the ad names none.
     */
    fun onUserRewarded(reward: PrivonorAdsReward)
}
