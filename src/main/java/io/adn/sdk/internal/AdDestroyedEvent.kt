/*
 * Builds an AdDestroyed diagnostic event whose extras come from the ad's media asset.
 */
package io.adn.sdk.internal

internal class AdDestroyedEvent(
    ad: NativeAdEntity,
) : DiagnosticEventBuilder(AdStage.AdDestroyed) {
    init {
        extras.putAll(buildParams(ad.mediaAsset))
    }
}
