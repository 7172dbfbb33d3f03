/*
 * Turns remotely fetched JSON into per-network click-threshold rules (a user-click count and a
 * minimum display time) for interstitial and rewarded ads. reset loads a feature flag, a primary
 * SDK config and a fallback config from Dependencies. The flow-rule overrides then pass the
 * matching config section through resolveClickThresholds and buildThresholds to get maps keyed by
 * AdSdk. The feature flag decides which formats are supported and which networks are excluded.
 * Until reset runs, every config field is null, so isSupported is false and the rule methods
 * return null.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.mediation.AdCache
import p.haeg.mediation.Dependencies
import p.haeg.mediation.SdkManager

class ClickThresholdFeature : AdCache<ClickThresholdData.ClickThresholdItem>() {

    /**
     * Replaced in reset only when the settings JSON has an "ff" object; otherwise the earlier
     * value stays.
     */
    @JvmField
    var featureFlag: ClickThresholdData.ClickThresholdFeatureFlag? = null
    @JvmField
    var sdkConfig: ClickThresholdData.ClickThresholdSdkConfig? = null
    @JvmField
    var fallbackSdkConfig: ClickThresholdData.ClickThresholdSdkConfig? = null

    /**
     * Publisher rules always come from the primary sdkConfig; formats other than interstitial and
     * rewarded get no rules.
     */
    override fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                resolveClickThresholds(adFormat, sdkConfig?.clickThresholdInterstitial)
            }

            AdFormat.REWARDED -> {
                resolveClickThresholds(adFormat, sdkConfig?.clickThresholdRewarded)
            }

            else -> null
        }
    }

    fun resolveClickThresholds(
        adFormat: AdFormat,
        input: ClickThresholdData.ClickThresholdGroups?
    ): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? {
        // An empty map becomes null, so an unsupported format, a disabled section and a section
        // with no groups all look the same as having no rules.
        return buildThresholds(adFormat, input).ifEmpty { null }
    }


    override fun reset() {
        val dependencies = Dependencies
        val featurePayload = dependencies.remoteConfig().clickThresholdSettingsJson().optJSONObject("ff")
        featurePayload?.let { featureFlag = ClickThresholdData.ClickThresholdFeatureFlag.fromJSONObject(it) }
        // Unlike the other two fields, sdkConfig is overwritten on every reset.
        sdkConfig = ClickThresholdData.ClickThresholdSdkConfig.fromJSONObject(
            dependencies.remoteConfig().clickThresholdConfigJson()
        )
        // The fallback config sits under "b" then "f"; if either object is missing,
        // fallbackSdkConfig keeps its previous value.
        dependencies.fallbackSource().configJson().optJSONObject("b")
            ?.optJSONObject("f")?.let {
                fallbackSdkConfig = ClickThresholdData.ClickThresholdSdkConfig.fromJSONObject(it)
            }
    }


    override fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? = null


    /**
     * Later groups overwrite earlier ones, and network-specific groups overwrite network-less
     * ones. For example, with groups [{no networks, clicks 3}, {networks [id], display 5}], every
     * supported SDK first gets (3, 100). The SDK for id then gets (100, 5), because missing fields
     * fall back to the defaults and are not inherited.
     */
    fun buildThresholds(
        adFormat: AdFormat,
        input: ClickThresholdData.ClickThresholdGroups?
    ): Map<AdSdk, ClickThresholdData.ClickThresholdItem> {
        val result = mutableMapOf<AdSdk, ClickThresholdData.ClickThresholdItem>()
        // A null enabled counts as enabled; only an explicit false disables the section.
        if (!isSupported(adFormat) || input == null || input.enabled == false) return result

        val groups = input.clicksGroups
        if (groups.isNullOrEmpty()) return result

        // Only network-less groups are applied to this set.
        val allSupportedSdks = getSdksFor(adFormat)

        // Groups without networks apply to every supported SDK; network-specific groups then override them
        val anyNetworkGroups = groups.filter { it.networks.isNullOrEmpty() }
        // When several network-less groups exist, the last one decides each SDK's item.
        anyNetworkGroups.forEach { group ->
            allSupportedSdks.forEach { sdk ->
                result[sdk] = ClickThresholdData.ClickThresholdItem(
                    group.numberOfUserClicks ?: DEFAULT_CLICKS,
                    group.minDisplayTime ?: DEFAULT_DISPLAY_TIME
                )
            }
        }

        groups.forEach { group ->
            val networks = group.networks
            if (!networks.isNullOrEmpty()) {
                networks.forEach { networkId ->
                    val sdk = AdSdk.valueFrom(networkId.toInt())
                    result[sdk] = ClickThresholdData.ClickThresholdItem(
                        group.numberOfUserClicks ?: DEFAULT_CLICKS,
                        group.minDisplayTime ?: DEFAULT_DISPLAY_TIME
                    )
                }
            }
        }

        return result
    }


    /**
     * Reads the fallback config. A non-empty result, or an explicitly disabled section (returned
     * as an empty map), marks the format loaded. Any other case returns null and leaves the loaded
     * flag unchanged.
     */
    override fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                val result = resolveClickThresholds(adFormat, fallbackSdkConfig?.clickThresholdInterstitial)
                if (!result.isNullOrEmpty()) {
                    isInterstitialLoaded().set(true)
                    return result
                }
                if (fallbackSdkConfig?.clickThresholdInterstitial?.enabled == false) {
                    isInterstitialLoaded().set(true)
                    return hashMapOf()
                }
                null
            }

            AdFormat.REWARDED -> {
                val result = resolveClickThresholds(adFormat, fallbackSdkConfig?.clickThresholdRewarded)
                if (!result.isNullOrEmpty()) {
                    isRewardedLoaded().set(true)
                    return result
                }
                if (fallbackSdkConfig?.clickThresholdRewarded?.enabled == false) {
                    isRewardedLoaded().set(true)
                    return hashMapOf()
                }
                null
            }

            else -> null
        }
    }


    /**
     * A network is allowed unless the flag lists it as unsupported, so a missing flag or missing
     * list allows every network.
     */
    override fun checkNetwork(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                featureFlag?.clickThresholdInterstitial?.unsupportedAdNetworks?.contains(adNetwork.id) != true
            }
            AdFormat.REWARDED -> {
                featureFlag?.clickThresholdRewarded?.unsupportedAdNetworks?.contains(adNetwork.id) != true
            }
            else -> false
        }
    }


    // nothing for developer
    override fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? = null


    override fun checkNetworkRewarded(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        return when (adFormat) {
            // A network with no entry counts as 0 clicks, so the result is true only for a
            // positive cached threshold.
            AdFormat.INTERSTITIAL -> (interstitialMap?.get(adNetwork)?.numberOfUserClicks ?: 0) > 0
            AdFormat.REWARDED -> (rewardedMap?.get(adNetwork)?.numberOfUserClicks ?: 0) > 0
            else -> false
        }
    }


    override fun isBlocked(adFormat: AdFormat): Boolean {
        // adFormat is ignored: every format is blocked while there is no configuration or
        // initialization is still pending.
        return SdkManager.getConfiguration() == null || SdkManager.isInitializationPending()
    }


    override fun isSupported(adFormat: AdFormat): Boolean {
        return when (adFormat) {
            // With no feature flag loaded, the format is unsupported.
            AdFormat.INTERSTITIAL -> featureFlag?.clickThresholdInterstitial?.enabled ?: false
            AdFormat.REWARDED -> featureFlag?.clickThresholdRewarded?.enabled ?: false
            else -> false
        }
    }

    /**
     * The A/B-testing fallback's thresholds stand for the format (abTestingFlowRules marks it loaded): the remote
     * settings' minimums don't apply to it.
     */
    fun isOverridden(adFormat: AdFormat): Boolean = isLoaded(adFormat)

    /**
     * Returns null until reset has loaded a feature flag.
     */
    fun getSettingInfo(adFormat: AdFormat): ClickThresholdData.ClickThresholdSettingInfo? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> featureFlag?.clickThresholdInterstitial
            AdFormat.REWARDED -> featureFlag?.clickThresholdRewarded
            else -> null
        }
    }

    companion object {
        /**
         * These defaults fill a group's missing click count or display time.
         */
        private const val DEFAULT_CLICKS = 100
        private const val DEFAULT_DISPLAY_TIME = 100
    }
}
