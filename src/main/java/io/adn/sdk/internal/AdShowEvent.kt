package io.adn.sdk.internal

internal class AdShowEvent(
    ad: AdInfo,
) : DiagnosticEventBuilder(AdStage.AdShow) {
    init {
        // Only the first Video2 asset counts; with none, delivery_mode is put as null.
        val videoElement = ad.scenes.find { it is Video2 } as? Video2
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
