package io.adn.sdk.internal

/**
 * Carries the main asset's parameters as event extras.
 */
class AdDestroyedEvent(
    ad: NativeAdEntity,
) : DiagnosticEventBuilder(AdStage.AdDestroyed) {
    init {
        extras.putAll(AdEvent.buildParams(ad.mainAsset))
    }
}
