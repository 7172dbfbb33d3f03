package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope

/** Downloads the promoted app's icon with the ad, so that the scenes show it from the cache. */
internal class PinkiePieConversion(private val scope: CoroutineScope) {
    suspend fun loadPinkiePieInstall(promotedApp: AdPromotedApp) {
        // No icon URL means nothing to fetch.
        val iconUrl = promotedApp.iconUrl ?: return
        // A failed download is only logged; the caller does not fail.
        ControllerHolder.sdkModule.adLoaderModule.fileLoader.value.fetchAsset(iconUrl, AssetType.Image)
            .onFailure { AdnLog.e("PinkiePieConversion", it) }
    }
}
