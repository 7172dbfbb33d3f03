/*
 * Gets the cached File for the key, or throws AdException with AssetCacheError when there is none.
 * It then streams the key's content into that file and returns it.
 */
package io.adn.sdk.internal

import java.io.File

internal class AssetFileLoader(
    controller: AdFileLoader,
    key: String,
) {
    private val loader = controller
    private val key = key

    suspend fun load(): File {
        val cache = loader.storageRepository.getCachedFile(key) ?: throw AdException(
            ErrorCode.AssetCacheError,
            null,
        )
        loader.streamToFile(key, cache)
        return cache
    }
}
