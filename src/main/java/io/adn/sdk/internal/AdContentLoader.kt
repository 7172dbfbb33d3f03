package io.adn.sdk.internal

import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the latest ad content in an atomic reference; a load may overwrite it up to three times.
 */
internal class AdContentLoader(
    internal val storageRepository: FileCache,
    private val adFileLoader: AdFileLoader,
    private val cacheStrategy: FileStore,
    internal val fallbackAssetName: String,
) {
    internal val contentRef = AtomicReference<String?>(null)

    /** The content loaded last, if any. */
    val content: String? get() = contentRef.get()

    /** The OM SDK script for a native ad's OM session: the one loaded last, else the copy in the assets. */
    fun getAdMeasurementJs(): String = content ?: storageRepository.readAsset(fallbackAssetName)

    suspend fun loadAdContent(key: String) {
        // A cached file for this key wins outright; no fallback or download happens then.
        val cachedFile = cacheStrategy.resolveFile(key)
        if (cachedFile != null) {
            contentRef.set(cachedFile.readText())
            return
        }

        // Shows interim content from the root dir, or the fallback asset when that is null, before
        // the download finishes.
        val rootDir = cacheStrategy.getRootDir()
        val content = rootDir?.readText()
            ?: storageRepository.readAsset(fallbackAssetName)
        contentRef.set(content)
        val loadedFile = withContext(Dispatchers.IO) {
            adFileLoader.loadFile(key)
        }
        // The downloaded file replaces the interim content only after it is copied into the cache
        // under the same key.
        contentRef.set(cacheStrategy.copyToFile(key, loadedFile).readText())
    }
}
