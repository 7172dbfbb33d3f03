/*
 * Resolves ad asset URLs to local files and downloads each URL only once at a time. fetchAsset
 * moves to the IO dispatcher and calls loadAsset. loadAsset returns an existing non-empty cache
 * file, or else joins or starts a shared lazy download held in pendingDownloads. downloadToFile
 * streams the URL into a uniquely named temp file beside the target, validates it, renames it into
 * place, records a download-metrics entry and turns any failure into AssetDownloadError.
 * getCachedAsset only reads the cache.
 */
package io.adn.sdk.internal

import android.content.Context
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Downloads and caches ad assets
internal class AdFileLoader(
    private val remote: AdnApiClient,
    val storageRepository: FileCache,
    private val assetDownloadMetricsRepository: RecentInfoBuffer,
) {
    /**
     * Downloads run in this scope rather than in the caller's coroutine, so cancelling one caller
     * does not cancel a download that other callers may be awaiting.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Keyed by asset URL; entries are removed only when their download fails, so a successfully
     * finished Deferred keeps being returned for later requests of the same URL.
     */
    private val pendingDownloads = ConcurrentHashMap<String, Deferred<Result<LocalFile>>>()

    /**
     * Switches to the IO dispatcher because loadAsset makes blocking file checks; failures come
     * back as a Result and are not thrown.
     */
    suspend fun fetchAsset(
        url: String,
        contentType: AssetType,
    ): Result<LocalFile> = withContext(Dispatchers.IO) {
        loadAsset(url, contentType)
    }

    // Returns the cached asset, or downloads it once even when requested concurrently
    private suspend fun loadAsset(
        url: String,
        contentType: AssetType,
    ): Result<LocalFile> {
        // A null cache location ends the request with AssetCacheError before any network access.
        val file = storageRepository.getCachedFile(url)
            ?: return Result.failure(
                AdException(
                    ErrorCode.AssetCacheError,
                    null,
                ),
            )

        // Check if file already exists (already downloaded)
        if (file.exists() && file.isFile && file.length() > 0) {
            // A non-empty regular file counts as complete, since a download only reaches the
            // target path by the rename after validation.
            return Result.success(
                LocalFile(
                    url = url,
                    filePath = file.absolutePath,
                    type = contentType,
                    fromCache = true,
                ),
            )
        }

        // Check if download is already in progress
        val existingDownload = pendingDownloads[url]
        // Two callers can both miss the map and each build a Deferred; putIfAbsent keeps the
        // first, and the loser was created LAZY and is never awaited, so it never starts and the
        // URL is fetched once.
        val download =
            existingDownload ?: run {
                val newDownload =
                    scope.async(start = CoroutineStart.LAZY) {
                        downloadToFile(
                            url = url,
                            target = file,
                            contentType = contentType,
                        )
                    }

                val previous = pendingDownloads.putIfAbsent(url, newDownload)
                previous ?: newDownload
            }

        // The first await starts the lazy download; later callers suspend on the same result.
        val result = download.await()
        if (result.isFailure) {
            // Failed entries are dropped so that the next request retries; the two-argument remove
            // leaves any newer Deferred for the same URL in place. Successful entries stay, though
            // the file check above answers later calls first.
            pendingDownloads.remove(url, download)
        }
        return result
    }

    // Downloads an asset into a temporary file, validates it and moves it to the target file
    private suspend fun downloadToFile(
        url: String,
        target: File,
        contentType: AssetType,
    ): Result<LocalFile> {
        // The temp file sits beside the target under a random name, so concurrent downloads never
        // share it and the final rename stays in one directory; any error while building it is
        // reported as AssetCacheError.
        val tempFile =
            runCatching {
                File(
                    target.parentFile,
                    "TEMP${UUID.randomUUID()}",
                )
            }.getOrElse {
                return Result.failure(
                    AdException(
                        ErrorCode.AssetCacheError,
                        null,
                    ),
                )
            }
        val downloadStartTime = System.currentTimeMillis()
        val downloadDate = DateFormats.currentUtcTimestamp()

        // Any exception from streaming, validation or building the LocalFile becomes
        // AssetDownloadError, carrying the URL and the original message.
        return runCatching {
            RetryHelper.retry(times = 2) { streamToFile(url, tempFile) }
            if (!ImageFileValidator.isValid(tempFile, contentType)) {
                throw IOException("Downloaded file is not valid for type: $contentType")
            }
            tempFile.renameTo(target)

            LocalFile(
                url = url,
                filePath = target.absolutePath,
                type = contentType,
                fromCache = false,
            )
        }.also {
            // When the download failed or the target is missing, metrics measure the temp file,
            // which may be partial; otherwise they measure the moved target.
            val finalFile = if (it.isFailure || !target.exists()) tempFile else target

            // Errors in recording metrics are swallowed, so they cannot change the download
            // result.
            kotlin.runCatching {
                val realDuration = calculateRealDuration(downloadStartTime, System.currentTimeMillis())
                val fileSize = getFileSize(finalFile)

                assetDownloadMetricsRepository.addInfo(
                    AssetDownloadInfo(
                        date = downloadDate,
                        downloadSuccess = it.isSuccess,
                        downloadedSize = fileSize,
                        downloadDuration = realDuration,
                    ),
                )
            }

            // Removes a partial or invalid download; after a successful rename nothing is left at
            // this path.
            tempFile.delete()
        }.fold(
            onSuccess = { returnValue ->
                Result.success(returnValue)
            },
            onFailure = { throwable ->
                Result.failure(
                    AdException(
                        ErrorCode.AssetDownloadError,
                        "url: $url, ${throwable.message}",
                    ),
                )
            },
        )
    }

    private fun calculateRealDuration(
        startTime: Long,
        endTime: Long,
    ): Double {
        // Example: a start of 1000 and an end of 3500 give 2.5 seconds; a clock that moved
        // backwards would give a negative value, which is clamped to 0.
        val durationMs = (endTime - startTime).toDouble()
        val durationSeconds = durationMs / 1000.0

        return durationSeconds.coerceAtLeast(0.0)
    }

    // Size in megabytes, rounded to two decimals
    private fun getFileSize(file: File): Double {
        val sizeInBytes = if (file.exists()) file.length().toDouble() else 0.0
        // Example: 1,000,000 bytes is 0.9537 MB; times 100 gives 95.37, rint gives 95, and the
        // result is 0.95. A missing file reports 0.
        return Math.rint(sizeInBytes / (1024 * 1024) * 100.0) / 100.0
    }

    internal suspend fun streamToFile(
        url: String,
        file: File,
    ) {
        // Fetches the response as a channel and copies it into the file, closing the destination
        // when done.
        val channel = remote.fetchChannel(url)
        channel.copyAndClose(file.writeChannel())
        delay(100)
    }

    /** Downloads the URL into its cache file ([AssetFileLoader]) and returns the file. */
    suspend fun loadFile(url: String): File = AssetFileLoader(this, url).load()

    // Gets local file if cached, otherwise returns null without downloading
    fun getCachedAsset(
        url: String,
        contentType: AssetType,
    ): LocalFile? {
        // Uses the same completeness test as loadAsset, but never starts or joins a download.
        val file = storageRepository.getCachedFile(url) ?: return null
        return if (file.exists() && file.isFile && file.length() > 0) {
            LocalFile(
                url = url,
                filePath = file.absolutePath,
                type = contentType,
                fromCache = true,
            )
        } else {
            null
        }
    }
}
