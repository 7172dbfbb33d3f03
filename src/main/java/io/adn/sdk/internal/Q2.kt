package io.adn.sdk.internal

/**
 * Copies the main asset's parameters into the event extras.
 */
class AdReadyForInteractionEvent(
    ad: NativeAdEntity,
) : DiagnosticEventBuilder(AdStage.AdReadyForInteraction) {
    init {
        extras.putAll(AdEvent.buildParams(ad.mainAsset))
    }
}
