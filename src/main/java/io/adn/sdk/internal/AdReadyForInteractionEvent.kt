/*
 * Builds an AdReadyForInteraction diagnostic event with extras taken from the ad's media asset.
 */
package io.adn.sdk.internal

internal class AdReadyForInteractionEvent(
    ad: NativeAdEntity,
) : DiagnosticEventBuilder(AdStage.AdReadyForInteraction) {
    init {
        extras.putAll(buildParams(ad.mediaAsset))
    }
}
