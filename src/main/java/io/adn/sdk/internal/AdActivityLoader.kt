package io.adn.sdk.internal

import android.app.Activity

internal class AdActivityLoader(
    private val loader: AssetResolver
) {
    /**
     * The ad is taken from the runner's cache for this activity and scene, and the outcome comes
     * back as a Result.
     */
    suspend fun loadAd(activity: Activity, scene: AdInstance): Result<Base> {
        return loader.resolveCached(activity, scene).map { it as Base }
    }

    /** Forgets the scene's loaded asset. */
    fun clearAd(scene: AdInstance) = loader.clear(scene)

    /** The promoted app's icon, if the ad's load downloaded it ([PinkiePieConversion]). */
    fun getCachedIconFilePath(promotedApp: AdPromotedApp): String? =
        promotedApp.iconUrl?.let { loader.fileLoader.getCachedAsset(it, AssetType.Image)?.filePath }
}
