package io.adn.unityplugin.publisher

import io.adn.unityplugin.internal.UnityPluginManager

/**
 * The plug-in's entry for the game's C# scripts: each call goes to the one [UnityPluginManager],
 * and the SDK's events come back as JSON through [AdnUnityCallback.onEvent].
 */
object AdnUnityPlugin {
    /**
     * Because the object is a singleton, all calls share one manager and its single interstitial
     * and rewarded ad.
     */
    private val manager = UnityPluginManager()

    @JvmStatic fun initialize(callback: AdnUnityCallback) = manager.initialize(callback)
    @JvmStatic fun isInitialized(): Boolean = manager.isInitialized()
    @JvmStatic fun loadInterstitial() = manager.loadInterstitial()
    @JvmStatic fun isInterstitialReady(): Boolean = manager.isInterstitialReady()
    @JvmStatic fun showInterstitial() = manager.showInterstitial()
    @JvmStatic fun destroyInterstitial() = manager.destroyInterstitial()
    @JvmStatic fun loadRewardedAd() = manager.loadRewardedAd()
    @JvmStatic fun isRewardedAdReady(): Boolean = manager.isRewardedAdReady()
    @JvmStatic fun showRewardedAd() = manager.showRewardedAd()
    @JvmStatic fun destroyRewardedAd() = manager.destroyRewardedAd()
    @JvmStatic fun logSdkDebugInfo(): String = manager.logSdkDebugInfo()
    @JvmStatic fun sendPublisherSignalsEvent(eventJson: String) = manager.sendPublisherSignalsEvent(eventJson)
    @JvmStatic fun setPublisherSignal(key: String, value: String) = manager.setPublisherSignal(key, value)
    @JvmStatic fun setPublisherSignals(json: String) = manager.setPublisherSignals(json)
    @JvmStatic fun setPublisherSignalsContext(signalsContext: String) = manager.setPublisherSignalsContext(signalsContext)
    @JvmStatic fun setSdkParameter(key: String, value: String) = manager.setSdkParameter(key, value)
    @JvmStatic fun setTestMode(isTesting: Boolean) = manager.setTestMode(isTesting)
    @JvmStatic fun setVerboseLogging(enabled: Boolean) = manager.setVerboseLogging(enabled)
}
