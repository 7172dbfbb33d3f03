package io.adn.sdk.internal

class AdShowEvent2(
    mainAsset: AdAsset,
) : DiagnosticEventBuilder(AdStage.AdShow) {
    /**
     * Starts empty; items are added after construction.
     */
    val items: ArrayList<Any> = arrayListOf<Any>()

    init {
        extras.putAll(AdEvent.buildParams(mainAsset))
    }
}
