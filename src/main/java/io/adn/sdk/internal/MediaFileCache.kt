/*
 * Keeps ad media in the private app directory "adn_assets" and prunes it. Each cached file is
 * named by the md5 hex of its URL. trimCache first removes TEMP-prefixed and week-old files, then
 * removes every remaining file when free space runs low. clearExoPlayerCache applies the same
 * seven-day rule to "adn_exoplayer_cache" under cacheDir. Errors are handed to logErrorOrNull
 * rather than thrown.
 */
package io.adn.sdk.internal

import android.content.Context
import java.io.File

internal class MediaFileCache(
    private val context: Context,
) : FileCache {

    /**
     * Only builds the path; the file need not exist yet.
     */
    override fun getCachedFile(url: String): File? = runCatching {
        File(context.getDir("adn_assets", Context.MODE_PRIVATE), url.md5Hex())
    }.logErrorOrNull("FileCache")

    override fun trimCache() {
        runCatching {
            val dir = context.getDir("adn_assets", Context.MODE_PRIVATE)
            if (!dir.isDirectory) return@runCatching
            val now = System.currentTimeMillis()
            val sevenDays = 7L * 24 * 60 * 60 * 1000
            dir.deleteMatching { it.name.startsWith("TEMP") || FileExpiry.isFileExpired(sevenDays, now, it) }
            val space = dir.freeSpace
            // For example, 50 MB free falls in the range and clears every cached file, while 100
            // MB keeps them. A reading of 0 is skipped.
            if (space in 1 until 80 * 1024 * 1024) {
                dir.deleteMatching { file -> file.isFile }
            }
        }.logErrorOrNull("FileCache")
    }

    override fun readAsset(assetName: String): String {
        return context.assets.open(assetName).bufferedReader().use { it.readText() }
    }

    override fun getFile(name: String): File = File(context.getDir("adn_assets", Context.MODE_PRIVATE), name)

    override fun clearExoPlayerCache() {
        runCatching {
            val cacheDir = File(context.cacheDir, "adn_exoplayer_cache")
            if (!cacheDir.isDirectory) return@runCatching
            val now = System.currentTimeMillis()
            val sevenDays = 7L * 24 * 60 * 60 * 1000
            cacheDir.deleteMatching { FileExpiry.isFileExpired(sevenDays, now, it) }
        }.logErrorOrNull("FileCache")
    }

    /**
     * Walks subdirectories depth-first and deletes each one left empty after pruning. A null
     * listing ends the walk quietly.
     */
    private fun File.deleteMatching(predicate: (File) -> Boolean) {
        listFiles()?.forEach { child ->
            if (child.isFile) {
                if (predicate(child)) child.delete()
            } else if (child.isDirectory) {
                child.deleteMatching(predicate)
                // The directory is listed again after its children are pruned; a null listing
                // counts as empty.
                val entries = child.listFiles()
                if (entries == null || entries.isEmpty()) child.delete()
            }
        }
    }
}
