/*
 * Describes what an adapter needs to load one ad: the ad type, the placement id, the ad network
 * placement id, the bid response payload and string extras. Because the class is sealed, only the
 * three subclasses here exist, and each fixes its own AdType, so the type always matches the
 * subclass. Banner is the only one that also carries a size.
 */
package io.privonor.wave.mediation

import io.privonor.wave.ad.AdType
import io.privonor.wave.sdk.banner.PrivonorBannerSize

sealed class MediationAdLoadConfiguration(
    val type: AdType,
    val placementId: String,
    val adNetworkPlacementId: String,
    val bidResponsePayload: String,
    val extras: Map<String, String>
) {
    /**
     * Extras default to empty here and in the other subclasses, so callers may omit them.
     */
    class Banner(
        placementId: String,
        adNetworkPlacementId: String,
        bidResponsePayload: String,
        extras: Map<String, String> = emptyMap(),
        val bannerSize: PrivonorBannerSize
    ) : MediationAdLoadConfiguration(
        AdType.BANNER,
        placementId,
        adNetworkPlacementId,
        bidResponsePayload,
        extras = extras
    )

    class Interstitial(
        placementId: String,
        adNetworkPlacementId: String,
        bidResponsePayload: String,
        extras: Map<String, String> = emptyMap()
    ) : MediationAdLoadConfiguration(
        AdType.INTERSTITIAL,
        placementId,
        adNetworkPlacementId,
        bidResponsePayload,
        extras = extras
    )

    /**
     * Same shape as Interstitial; only the fixed AdType differs.
     */
    class VideoRewarded(
        placementId: String,
        adNetworkPlacementId: String,
        bidResponsePayload: String,
        extras: Map<String, String> = emptyMap()
    ) : MediationAdLoadConfiguration(
        AdType.VIDEO_REWARDED,
        placementId,
        adNetworkPlacementId,
        bidResponsePayload,
        extras = extras
    )
}
