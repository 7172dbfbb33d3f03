/*
 * Runs one download into a file and then removes its key from the loader's pending downloads,
 * whether the returned Result succeeded or failed.
 */
package io.adn.sdk.internal

import java.io.File

class DownloadContinuation(
    private val cache: AdFileLoader,
    private val key: String,
    private val file: File,
    private val callback: AssetType
) {

    suspend fun run() : Result<File> {
        val result = cache.downloadToFile(key, file, callback)
        cache.pendingDownloads.remove(key)
        return result
    }
}
