package io.adn.sdk.internal

import android.app.Activity
import kotlinx.coroutines.Dispatchers

/**
 * Loads a fullscreen ad from its bid: the VAST markup resolved into scenes ([VastAdsLoader]), then
 * each scene's assets through the [AssetResolver].
 */
internal class VastSceneLoader(
    val vastLoader: VastResolver,
    val mediaLoader: AssetResolver,
) {
    val ioDispatcher = Dispatchers.IO

    /** The loader of the scenes' assets. */
    val sceneLoader: AssetResolver get() = mediaLoader

    /**
     * Each call builds a new VastAdsLoader for the bid and hands it this loader's resolver and
     * asset loader.
     */
    suspend fun loadAdInfo(bidResponse: BidResponse): AdInfo = VastAdsLoader(this, bidResponse).load()

    /** The scene's loaded asset (cached per scene), or the failure of its load. */
    suspend fun loadScene(activity: Activity, scene: AdInstance): Result<Base> =
        mediaLoader.resolveCached(activity, scene).map { it as Base }
}
