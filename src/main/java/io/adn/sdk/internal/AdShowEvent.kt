package io.adn.sdk.internal

internal class AdShowEvent(
    ad: AdInfo,
) : DiagnosticEventBuilder(AdStage.AdShow) {
    init {
        // Only the first VideoScene asset counts; with none, delivery_mode is put as null.
        val videoElement = ad.scenes.find { it is VideoScene } as? VideoScene
        val deliveryMode =
            videoElement?.let {
                when (it.preloadStrategy) {
                    DeliveryType.Download -> "download"
                    DeliveryType.Streaming -> "streaming"
                }
            }
        extras.put("delivery_mode", deliveryMode)
    }
}
