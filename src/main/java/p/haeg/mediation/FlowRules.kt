/*
 * Chooses, per ad format, a map of ad SDKs to rules from integration-dashboard, developer,
 * publisher and A/B-testing sources. DefaultFlowRules pairs each source with a priority, sorts
 * ascending and returns the first source that yields a non-null map; the dashboard source has
 * Int.MIN_VALUE and so is tried first. Debug mode and the default-priorities setting leave out A/B
 * testing, the latter also replacing the configured priorities with a fresh FeaturePriorityInfo.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.FeaturePriorityInfo

interface FlowRules<T> {

    fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, T>? =
        DefaultFlowRules.resolveFlowRules(host = this, adFormat = adFormat)

    fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, T>?

    fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, T>?

    fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, T>?

    fun reset()

    fun getInterstitialSdks(): List<AdSdk>

    fun getRewardedSdks(): List<AdSdk>

    object DefaultFlowRules {
        fun <T> resolveFlowRules(host: FlowRules<T>, adFormat: AdFormat): Map<AdSdk, T>? {
            return resolvePriorities(
                host,
                Dependencies.featureConfiguration().featurePriorityInfo(),
                adFormat
            )
        }

        fun <T> resolvePriorities(
            host: FlowRules<T>,
            featureInfo: FeaturePriorityInfo,
            adFormat: AdFormat
        ): Map<AdSdk, T>? {
            // Debug mode uses the configured priorities but never consults A/B testing rules.
            return if (SdkManager.isDebugEnabled()) {
                resolveDefaultPriorities(host, featureInfo, adFormat)
            } else if (Dependencies.appConfiguration().useDefaultPriorities()) {
                // A default-constructed FeaturePriorityInfo replaces the configured priorities
                // here.
                resolveDefaultPriorities(host, FeaturePriorityInfo(), adFormat)
            } else if (Dependencies.appConfiguration().abTestingRules() != null &&
                Dependencies.appConfiguration().abTestingRules()?.length() != 0
            ) {
                // A/B testing joins only when its rules exist and are non-empty. Example: with
                // byCode 2, byPui 1 and byABTesting 0, the order is dashboard, A/B testing,
                // publisher, developer.
                firstMatchingRules(
                    host, adFormat, listOf(
                        Int.MIN_VALUE to { format -> host.integrationDashboardFlowRules(format) },
                        featureInfo.byCode to { format -> host.developerFlowRules(format) },
                        featureInfo.byPui to { format -> host.publisherFlowRules(format) },
                        featureInfo.byABTesting to { format -> host.abTestingFlowRules(format) }
                    )
                )
            } else {
                // Without A/B rules the same three sources as in debug mode are used, with the
                // configured priorities.
                resolveDefaultPriorities(host, featureInfo, adFormat)
            }
        }

        private fun <T> resolveDefaultPriorities(
            host: FlowRules<T>,
            featureInfo: FeaturePriorityInfo,
            adFormat: AdFormat
        ): Map<AdSdk, T>? {
            return firstMatchingRules(
                host, adFormat, listOf(
                    Int.MIN_VALUE to { format -> host.integrationDashboardFlowRules(format) },
                    featureInfo.byCode to { format -> host.developerFlowRules(format) },
                    featureInfo.byPui to { format -> host.publisherFlowRules(format) },
                )
            )
        }

        // Returns the first non-null rules, lowest priority value first.
        private fun <T> firstMatchingRules(
            host: FlowRules<T>,
            adFormat: AdFormat,
            list: List<Pair<Int, (AdFormat) -> Map<AdSdk, T>?>>
        ): Map<AdSdk, T>? {
            // sortedBy is stable, so equal priorities keep their list order.
            return list.sortedBy { it.first }.firstNotNullOfOrNull { it.second(adFormat) }
        }
    }
}
