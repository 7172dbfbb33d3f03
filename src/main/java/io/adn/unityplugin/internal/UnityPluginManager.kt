package io.adn.unityplugin.internal

import android.app.Activity
import android.util.Log
import com.unity3d.player.UnityPlayer
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnSdk
import io.adn.unityplugin.internal.listeners.FullscreenAdListener
import io.adn.unityplugin.internal.listeners.InitializationCallback
import io.adn.unityplugin.publisher.AdnUnityCallback

internal class UnityPluginManager {
    private var interstitialAd: AdnFullscreenAd? = null
    private var rewardedAd: AdnFullscreenAd? = null
    private var logsEnabled = false
    private var unityCallback: AdnUnityCallback? = null

    /** Unity provides all string values, this utility converts them to their appropriate types, when matching conditions are found */
    private fun convertStringValue(value: String): Any {
        return when {
            value == "true" -> true
            value == "false" -> false
            // Integers are tried before floats, so "3" becomes Int 3 and only "3.5" becomes Float
            // 3.5; matching is exact, so "True" stays a String.
            value.toIntOrNull() != null -> value.toInt()
            value.toFloatOrNull() != null -> value.toFloat()
            else -> value // Keep as string if no conversions match
        }
    }

    private fun currentActivity(): Activity {
        return UnityPlayer.currentActivity
    }

    private fun destroyFullscreenAd(fullscreenAd: AdnFullscreenAd) {
        // The listener is cleared before destroy so that nothing destroy triggers reaches Unity or
        // re-enters the destroy callback.
        fullscreenAd.setListener(null)
        fullscreenAd.destroy()
    }

    /**
     * Use when the integration wants to clear whatever interstitial ad instance is held in memory.
     */
    internal fun destroyInterstitial() {
        interstitialAd?.let { destroyFullscreenAd(it) }
        interstitialAd = null
    }

    /**
     * Use when the integration wants to clear whatever rewarded ad instance is held in memory.
     */
    internal fun destroyRewardedAd() {
        rewardedAd?.let { destroyFullscreenAd(it) }
        rewardedAd = null
    }

    private fun logUninitializedAccessError(callingMethod: String) {
        Log.e(
            "AdnSdk",
            "[AdnUnityPlugin] ERROR: Failed to execute $callingMethod() - please ensure the Adn Unity Plugin has been initialized",
        )
    }

    /**
     * A relay of [AdnSdk.initialize]
     */
    fun initialize(callback: AdnUnityCallback) {
        // Stored before the SDK call because ad listeners created later read this field; ads
        // created before initialize get a null callback and forward no events.
        this.unityCallback = callback

        AdnSdk.initialize(currentActivity(), InitializationCallback(callback))
    }

    /**
     * A relay of [AdnSdk.isInitialized]
     */
    fun isInitialized(): Boolean {
        return AdnSdk.isInitialized
    }

    /**
     * Provides information on if the interstitial ad instance is ready to show.
     */
    fun isInterstitialReady(): Boolean {
        return interstitialAd?.isReady ?: false
    }

    /**
     * Provides information on if the rewarded ad instance is ready to show.
     */
    fun isRewardedAdReady(): Boolean {
        return rewardedAd?.isReady ?: false
    }

    /**
     * Calls into the SDK to load Interstitial ads.
     *
     * Before calling [loadInterstitial], [initialize] should be called - otherwise no ads should
     * be expected to load.
     */
    fun loadInterstitial() {
        // Without initialization the call only logs and returns, so no ad instance is created.
        if (!isInitialized()) {
            logUninitializedAccessError("loadInterstitial")
            return
        }

        // An existing instance is reused; a new one is made only after the previous one was
        // destroyed by its completion callback.
        interstitialAd =
            interstitialAd
                ?: AdnSdk.getInterstitialAdInstance(
                    currentActivity(),
                    FullscreenAdListener(
                        placement = AdnAdPlacement.INTERSTITIAL,
                        unityCallback = unityCallback,
                    ) { destroyInterstitial() },
                )

        // Called on every invocation, including when an instance already exists.
        interstitialAd?.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL))
    }

    /**
     * Calls into the SDK to load Rewarded ads.
     *
     * Before calling [loadRewardedAd], [initialize] should be called - otherwise no ads should
     * be expected to load.
     */
    fun loadRewardedAd() {
        if (!isInitialized()) {
            logUninitializedAccessError("loadRewardedAd")
            return
        }

        // A rewarded instance, so the SDK calls onAdRewarded on a user close and the listener can
        // report rewardUser.
        rewardedAd =
            rewardedAd
                ?: AdnSdk.getRewardedAdInstance(
                    currentActivity(),
                    FullscreenAdListener(
                        placement = AdnAdPlacement.REWARDED,
                        unityCallback = unityCallback,
                    ) { destroyRewardedAd() },
                )

        rewardedAd?.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.REWARDED))
    }

    /**
     * A relay of [AdnSdk.logSdkDebugInfo]
     */
    fun logSdkDebugInfo() = AdnSdk.logSdkDebugInfo()

    /**
     * A relay of [AdnSdk.sendPublisherSignalsEvent]
     */
    fun sendPublisherSignalsEvent(eventJson: String) {
        AdnSdk.sendPublisherSignalsEvent(eventJson)
    }

    /**
     * Sets a single Map<String, Any>-based context signal within the Publisher Management System.
     *
     * Both key: String, and value: String must be provided to this method.
     */
    fun setPublisherSignal(
        key: String,
        value: String,
    ) {
        // The value is converted first, so "5" is sent as Int 5 and "true" as Boolean true rather
        // than as strings.
        val signal = mapOf(key to convertStringValue(value))
        AdnSdk.setPublisherSignals(signal)
    }

    /**
     * A relay of [AdnSdk.setPublisherSignals]
     */
    fun setPublisherSignals(json: String) {
        AdnSdk.setPublisherSignals(json)
    }

    /**
     * A relay of [AdnSdk.setPublisherSignalsContext]
     */
    fun setPublisherSignalsContext(signalsContext: String) {
        AdnSdk.setPublisherSignalsContext(signalsContext)
    }

    /**
     * Sets a single SDK parameter, converting the string value to its matching type.
     *
     * Both key: String, and value: String must be provided to this method.
     */
    fun setSdkParameter(
        key: String,
        value: String,
    ) {
        // Same conversion as publisher signals: "0.5" is passed as Float 0.5, anything unparsable
        // as the original String.
        AdnSdk.setSdkParameter(key, convertStringValue(value))
    }

    /**
     * A relay of [AdnSdk.setTestMode]
     */
    fun setTestMode(isTesting: Boolean) {
        AdnSdk.setTestMode(isTesting)
    }

    /**
     * A relay of [AdnSdk.setVerbose]
     */
    fun setVerboseLogging(enabled: Boolean) {
        logsEnabled = enabled
        AdnSdk.setVerbose(enabled)
    }

    /**
     * Calls into the SDK to show Interstitial ads.
     *
     * Before calling [showInterstitial], [isInterstitialReady] should be called and verified - otherwise no ads should
     * be expected to show.
     */
    fun showInterstitial() {
        // Does nothing when no instance has been loaded or it was destroyed.
        interstitialAd?.show()
    }

    /**
     * Calls into the SDK to show Rewarded ads.
     *
     * Before calling [showRewardedAd], [isRewardedAdReady] should be called and verified - otherwise no ads should
     * be expected to show.
     */
    fun showRewardedAd() {
        rewardedAd?.show()
    }
}
