/*
 * Caches one downloaded script in a single file and saves a hash of its source URL in SDK
 * preferences, so lookups return the file only for that same URL. copyToFile writes the file and
 * the hash, and resolveFile reads them back. getScriptFile supplies the path for every method.
 */
package io.adn.sdk.internal

import android.content.SharedPreferences
import androidx.core.content.edit
import java.io.File

internal class FileCacheImpl(
    private val storageRepository: FileCache,
    sharedPreferencesDataSource: SharedPreferencesProvider,
    config: ScriptCacheConfig,
) : FileStore {
    private val preferences: SharedPreferences = sharedPreferencesDataSource.sdkPreferences

    override fun resolveFile(url: String): File? {
        val file = getScriptFile() ?: return null
        if (!file.exists()) return null
        // A file saved for a different URL, or saved with no hash stored, counts as absent.
        return if (preferences.getString(KEY_URL_MD5, null) == Encodings.md5Hex(url)) file else null
    }

    override fun copyToFile(
        url: String,
        downloaded: File,
    ): File {
        val destination = getScriptFile() ?: return downloaded
        // The cache file is replaced only after a complete copy is made. If the rename fails, the
        // temp file is removed, the downloaded file is returned and no hash is saved.
        val tempFile = File(destination.parentFile, "${destination.name}.tmp")
        downloaded.copyTo(tempFile, overwrite = true)
        if (!tempFile.renameTo(destination)) {
            tempFile.delete()
            return downloaded
        }
        preferences.edit {
            putString(KEY_URL_MD5, Encodings.md5Hex(url))
        }
        return destination
    }

    override fun getRootDir(): File? = getScriptFile()?.takeIf { it.exists() }

    fun getScriptFile(): File? =
        runCatching { storageRepository.getFile(FILE_NAME) }
            .onFailure { ErrorLog.getThrowableMessage("FileCache", it) ?: it.toString() }
            .getOrNull()

    private companion object {
        const val KEY_URL_MD5 = "sdk_playable_bridge_script_url_md5"
        const val FILE_NAME = "playable_bridge.js"
    }
}
