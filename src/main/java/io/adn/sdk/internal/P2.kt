package io.adn.sdk.internal

/**
 * Carries the main asset's parameters as event extras.
 */
class AdDestroyedEvent(
    ad: NativeAdEntity,
) : AdEvent(AdEventType.AdDestroyed) {
    init {
        extras.putAll(AdEvent.buildParams(ad.mainAsset))
    }
}
