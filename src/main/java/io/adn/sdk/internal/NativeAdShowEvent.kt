/*
 * Builds an AdShow diagnostic event with extras built from the main media asset.
 */
package io.adn.sdk.internal

internal class NativeAdShowEvent(
    mainAsset: MediaAsset,
) : DiagnosticEventBuilder(AdStage.AdShow) {
    val items: ArrayList<Any> = arrayListOf<Any>()

    init {
        extras.putAll(buildParams(mainAsset))
    }
}
