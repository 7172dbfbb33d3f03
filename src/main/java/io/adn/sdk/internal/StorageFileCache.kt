/*
 * Returns a cached media file for a URL only while it is fresh. A downloaded file is handed back
 * unchanged, with no copy made.
 */
package io.adn.sdk.internal

import java.io.File

internal class StorageFileCache(
    val storage: Annotated
) : FileStore {
    override fun getRootDir(): File? = null

    override fun resolveFile(url: String): File? {
        // storage must be a MediaFileCache, or this cast throws.
        val cached = (storage as MediaFileCache).getCachedFile(url) ?: return null
        // Cached files are reused for up to seven days
        if (cached.exists() && !FileExpiry.isFileExpired(604800000L, System.currentTimeMillis(), cached)) {
            return cached
        }
        return null
    }

    override fun copyToFile(url: String, downloaded: File): File = downloaded
}
