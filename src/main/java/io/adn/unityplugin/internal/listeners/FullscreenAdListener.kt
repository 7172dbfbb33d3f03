/*
 * Turns fullscreen ad SDK events into JSON strings for the Unity callback, naming each event by a
 * placement prefix plus an event suffix. Each handler builds a JSONObject through buildEventArgs,
 * and forwardUnityEvent sends it, logging instead of throwing if building or sending fails. A
 * reward callback sets a flag that the later close event reports as rewardUser. Close and load
 * failure then run onComplete, which UnityPluginManager passes in to destroy the ad.
 */
package io.adn.unityplugin.internal.listeners

import android.util.Log
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.unityplugin.publisher.AdnUnityCallback
import org.json.JSONObject

/**
 * Listener associated with a fullscreen ad instance.
 */
internal class FullscreenAdListener(
    private val placement: AdnAdPlacement,
    private val unityCallback: AdnUnityCallback?,
    private val onComplete: () -> Unit,
) : AdnFullscreenAdListener {
    /**
     * Set only by onAdRewarded and never cleared here, so once true it stays true for this
     * listener's life.
     */
    private var rewardEarned = false

    /**
     * For example, REWARDED with "LoadedEvent" gives "OnRewardedAdLoadedEvent"; the when has no
     * else, so these three cases must cover every placement for it to compile.
     */
    private fun getEventNameByPlacement(eventName: String) =
        when (placement) {
            AdnAdPlacement.INTERSTITIAL -> "OnInterstitial$eventName"
            AdnAdPlacement.REWARDED -> "OnRewardedAd$eventName"
            AdnAdPlacement.NATIVE -> "OnNativeAd$eventName"
        }

    /**
     * Only name is always written; ad and error fields appear only when their argument is
     * non-null, and additional parameters go last, so a matching key overwrites an earlier value.
     */
    private fun buildEventArgs(
        eventName: String,
        adInfo: AdnAdInfo? = null,
        error: AdnAdError? = null,
        additionalParameters: Map<String, Any>? = null,
    ) = JSONObject().apply {
        put("name", getEventNameByPlacement(eventName))

        adInfo?.let {
            put("id", it.id)
            // adFormat comes from this listener's placement, not from the ad info.
            put("adFormat", placement.value)
            // The ad's price is sent under the key revenue.
            put("revenue", it.price)
            put("creativeId", it.creativeId)
        }

        error?.let {
            put("errorCode", it.errorCode)
            put("errorMessage", it.errorMessage)
        }

        additionalParameters?.forEach { (key, value) -> put(key, value) }
    }

    private fun forwardUnityEvent(
        eventName: String,
        adInfo: AdnAdInfo? = null,
        error: AdnAdError? = null,
        additionalParameters: Map<String, Any>? = null,
    ) {
        // With a null unityCallback the safe call skips its argument, so no JSON is built and
        // nothing is sent.
        runCatching {
            unityCallback?.onEvent(buildEventArgs(eventName, adInfo, error, additionalParameters).toString())
        }.onFailure {
            Log.e("AdnSdk", "[AdnUnityPlugin] ERROR: Failed to forward unity event $eventName - ${it.message}")
        }
    }

    override fun onAdClicked(adInfo: AdnAdInfo?) = forwardUnityEvent(eventName = "ClickedEvent", adInfo = adInfo)

    override fun onAdClosed(adInfo: AdnAdInfo?) {
        // rewardUser is true only when the reward callback was received before the close.
        forwardUnityEvent(eventName = "HiddenEvent", adInfo = adInfo, additionalParameters = mapOf("rewardUser" to rewardEarned))
        // Runs after forwarding, so Unity receives HiddenEvent before the owner's cleanup.
        onComplete.invoke()
    }

    override fun onAdImpression(adInfo: AdnAdInfo?) = forwardUnityEvent(eventName = "ImpressionEvent", adInfo = adInfo)

    override fun onAdLoadFailed(error: AdnAdError) {
        forwardUnityEvent(eventName = "LoadFailedEvent", error = error)
        onComplete.invoke()
    }

    override fun onAdLoaded(adInfo: AdnAdInfo) = forwardUnityEvent(eventName = "LoadedEvent", adInfo = adInfo)

    override fun onAdRewarded(adInfo: AdnAdInfo?) {
        rewardEarned = true
        // This override forwards no Unity event itself; the reward reaches Unity only as
        // rewardUser on close.
        super.onAdRewarded(adInfo)
    }

    /**
     * Show failures forward nothing and do not run onComplete.
     */
    override fun onAdShowFailed(
        adInfo: AdnAdInfo?,
        error: AdnAdError,
    ) {
        // no-op
    }

    override fun onAdShown(adInfo: AdnAdInfo?) = forwardUnityEvent(eventName = "DisplayedEvent", adInfo = adInfo)
}
