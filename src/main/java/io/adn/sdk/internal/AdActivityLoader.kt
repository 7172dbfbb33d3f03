package io.adn.sdk.internal

import android.app.Activity

internal class AdActivityLoader(
    private val loader: AssetResolver
) {
    /**
     * The ad is taken from the runner's cache for this activity and scene, and the outcome comes
     * back as a Result.
     */
    suspend fun loadAd(activity: Activity, scene: AdInstance): Result<Any> {
        return loader.resolveCached(activity, scene)
    }
}
