/*
 * Click diagnostic event that carries the ad's media-asset parameters and is marked as a user
 * clickthrough.
 */
package io.adn.sdk.internal

internal class NativeAdClickEvent(ad: NativeAdEntity) :
    DiagnosticEventBuilder(AdStage.AdClick){
    init {
        extras.putAll(
            buildAssetParams(
                type = ad.mediaAsset
            ))
        extras.put("is_clickthrough", true)
        extras.put("source", "user")

    }

}
