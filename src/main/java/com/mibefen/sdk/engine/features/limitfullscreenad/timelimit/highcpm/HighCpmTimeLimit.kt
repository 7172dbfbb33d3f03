package com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.mediation.AdCache
import p.haeg.mediation.Dependencies
import p.haeg.mediation.SdkManager

/**
 * The high-CPM time limit: a full-screen ad whose CPM reaches the high-CPM value of its format and network gets
 * the high-CPM ads' time limit. Its settings are read again from the remote config at each refresh.
 */
class HighCpmTimeLimit : AdCache<HighCpmData.HighCpmItem>() {
    @JvmField
    var featureFlag: HighCpmData.HighCpmFeatureFlag? = null
    @JvmField
    var sdkConfig: HighCpmData.HighCpmSdkConfig? = null
    @JvmField
    var limit: HighCpmData.HighCpmLimit? = null

    fun refresh() = reload()

    override fun reset() {
        featureFlag = HighCpmData.HighCpmFeatureFlag.fromJSONObject(Dependencies.remoteConfig().highCpmSettingsJson())
        sdkConfig = HighCpmData.HighCpmSdkConfig.fromJSONObject(Dependencies.remoteConfig().highCpmConfigJson())
        limit = HighCpmData.HighCpmLimit.fromJSONObject(Dependencies.remoteConfig().highCpmLimitJson())
    }

    /** The high-CPM limit of an ad with this revenue (per impression), or null when the ad's CPM is under the value. */
    fun getLimit(adFormat: AdFormat, adNetwork: AdSdk, revenue: Double?): HighCpmData.HighCpmLimit? {
        // An ad with no revenue never gets the high-CPM limit.
        if (revenue == null || !isEligible(adFormat, adNetwork)) return null
        val item = getCached(adFormat, adNetwork) ?: return null
        // Revenue is per impression, so times 1000 gives the CPM: revenue 0.012 is CPM 12, which
        // reaches a value of 10. A null limit gives null even then.
        return limit?.takeIf { revenue * 1000 >= item.highCpmLimit }
    }

    /** The format's item applies to its networks, or to every network when it names none. */
    override fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmData.HighCpmItem>? {
        val item = when (adFormat) {
            AdFormat.INTERSTITIAL -> sdkConfig?.highCpmInterstitial
            AdFormat.REWARDED -> sdkConfig?.highCpmRewarded
            else -> null
        }
        // Only an explicit false turns the item off; a null enabled counts as on.
        if (item == null || item.enabled == false) return null
        // A missing or empty network list applies the item to every network of the format; an
        // unknown id maps to NONE.
        val networks = item.networks?.takeIf { it.isNotEmpty() }?.map { AdSdk.valueFrom(it) } ?: getSdksFor(adFormat)
        // Every network gets the same item instance.
        return networks.associateWith { item }
    }

    override fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmData.HighCpmItem>? = null

    override fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmData.HighCpmItem>? = null

    override fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmData.HighCpmItem>? = null

    /**
     * Every format is blocked while SdkManager's initialization is pending.
     */
    override fun isBlocked(adFormat: AdFormat): Boolean = SdkManager.isInitializationPending()

    /**
     * Only interstitial and rewarded are supported, each while its feature flag is on; a missing
     * flag counts as off.
     */
    override fun isSupported(adFormat: AdFormat): Boolean = when (adFormat) {
        AdFormat.INTERSTITIAL -> featureFlag?.highCpmInterstitial?.enabled ?: false
        AdFormat.REWARDED -> featureFlag?.highCpmRewarded?.enabled ?: false
        else -> false
    }

    override fun checkNetwork(adFormat: AdFormat, adNetwork: AdSdk): Boolean = true

    /**
     * For rewarded, a network passes only when it has a cached item; checkNetwork passes every
     * network.
     */
    override fun checkNetworkRewarded(adFormat: AdFormat, adNetwork: AdSdk): Boolean = getCached(adFormat, adNetwork) != null
}
