/*
 * Holds a loaded fullscreen ad: its placement, scenes, impression and scene-close trackers, bid
 * extras and config. toString prints the class under the name FullscreenAdEntity.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement

internal data class AdInfo(
    val placement: AdnAdPlacement,
    val scenes: List<AdInstance>,
    val impressionTrackers: ArrayList<String>,
    val sceneCloseTrackers: List<String>,
    val extra: BidExtra,
    val config: FullscreenAdConfig
) {
    /** The scenes, under the name the loader gives them. */
    val creatives: List<AdInstance> get() = scenes

    override fun toString(): String =
        "FullscreenAdEntity(placement=$placement, scenes=$scenes, impressionTrackers=$impressionTrackers, sceneCloseTrackers=$sceneCloseTrackers, extra=$extra, config=$config)"
}
