package io.adn.sdk.internal

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Two-phase video cache prefetcher.
 *
 * **Phase 1 — cache entry** ([prepareCachedSource]):
 * - Compute the byte size of the first chunk to cache upfront.
 * - Check whether the whole video is already in the cache (via [cacheDataSourceFactory]).
 * - Download and store the first chunk into the cache.
 * - Return a [StreamingContent] for the caller.
 *
 * **Phase 2 — background download** (launched by [prepareVideoUrl] after Phase 1):
 * - Keep caching the same video chunk by chunk, waiting while other Phase-1 loads are pending.
 */
internal class VideoCachePrefetcher(
    private val cacheDataSourceFactory: HttpDataSourceHolder,
    private val firstChunkSizeCalculator: ReservedSlot,
) {
    /**
     * Every launch and async below runs on this scope, so Phase-2 downloads keep going after the
     * calling coroutine returns.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds one entry per URL while its Phase-1 load is in flight. The entry is removed in that
     * load's finally block, so an empty map means no Phase-1 work is pending.
     */
    private val pendingLoads = ConcurrentHashMap<String, Deferred<Result<StreamingContent>>>()

    /**
     * Phase 1 – compute the first-chunk size, cache the first chunk, return [StreamingContent].
     *
     * Does NOT download any remaining bytes; that is done by Phase 2 (see [prepareVideoUrl]).
     *
     * @param uri          URI of the video asset.
     * @param cacheFactory [CacheDataSource.Factory] used to download the chunk into the cache.
     * @param metadata     Optional metadata providing first-chunk size, bitrate and file size.
     * @return A [Result] containing [StreamingContent], or a failure.
     */
    private suspend fun prepareCachedSource(
        uri: Uri,
        cacheFactory: CacheDataSource.Factory,
        metadata: VideoFileMetadata?,
    ): Result<StreamingContent> =
        runCatching {
            // Compute first-chunk byte size.
            //   Priority 1 – firstChunkSize field of the metadata
            //   Priority 2 – bitrate × 3000 ÷ 8 (capped by fileSize if known)
            //   Priority 3 – fixed 600 000-byte fallback
            val firstChunkSize: Long = metadata?.firstChunkSize?.toLong()
                ?: metadata?.bitrate?.let { bitrateKbps ->
                    val chunkBytes = (bitrateKbps.toLong() * 3_000L) / 8L
                    // The bitrate is in kbps, as the VAST media file gives it, so the estimate
                    // covers about 3 seconds of video. For example, 800 kbps gives
                    // 800 × 3000 ÷ 8 = 300 000 bytes, and a known fileSize of 200 000 caps that.
                    metadata.fileSize?.let { min(chunkBytes, it) } ?: chunkBytes
                }
                ?: (600_000L)

            // Determine whether this asset is already fully cached on disk.
            val streamKey = uri.toString()
            // This is used only when the cache has no "exo_len" entry for the key. If both are
            // missing, the asset counts as not cached.
            val itemSize = metadata?.fileSize
            val simpleCache = cacheDataSourceFactory.cacheProvider.getCache()

            // Whether the whole video, by its known length, is already in the cache.
            val isFirstChunkCached: Boolean = simpleCache.getContentMetadata(streamKey).get("exo_len", -1L).takeIf { it != -1L }
                ?.let { simpleCache.isCached(streamKey, 0, it) }
                ?: itemSize?.let { simpleCache.isCached(streamKey, 0, it) }
                ?: false

            // Phase 1: download and store the first chunk so ExoPlayer can start immediately.
            cacheUpstreamRange(uri, required = true, cacheFactory, length = firstChunkSize, cap = firstChunkSize)

            // The URI string doubles as the cache key, because the keys checked above come from
            // uri.toString().
            StreamingContent(streamKey, isFirstChunkCached)
        }

    /**
     * Single-flight entry point: deduplicates concurrent calls for the same [videoUrl].
     * If a call for this URL is already in-flight, awaits that result.
     * After a successful Phase 1 this call launches Phase 2 in the background.
     */
    private suspend fun prepareVideoUrl(videoUrl: String, metadata: VideoFileMetadata?): Result<StreamingContent> {
        val uri = Uri.parse(videoUrl)
        // Uri.parse never fails on bad input, so blank or empty URLs are rejected here, before any
        // cache or network work.
        require(uri != Uri.EMPTY && videoUrl.isNotBlank()) { "Invalid video URL: $videoUrl" }

        // Build one CacheDataSource.Factory for this video on top of the shared cache.
        // FLAG_BLOCK_ON_CACHE: concurrent reads wait for in-progress writes of the same data.
        val sharedFactory = CacheDataSource.Factory()
            .setCache(cacheDataSourceFactory.cacheProvider.getCache())
            .setUpstreamDataSourceFactory(cacheDataSourceFactory.httpFactory)
            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)

        // Single-flight: return the in-flight Phase-1 result for this URL if one exists.
        pendingLoads[videoUrl]?.let { return it.await() }

        // Lazy: created but not started until [putIfAbsent] confirms ownership and
        // [await] is called, so only one load runs per URL.
        val cacheDeferred = scope.async(start = CoroutineStart.LAZY) {
            // The finally block clears the map entry on success, failure or cancellation, so a
            // later call can retry the URL.
            try {
                prepareCachedSource(uri, sharedFactory, metadata)
            } finally {
                pendingLoads.remove(videoUrl)
            }
        }
        // If another caller stored its deferred first, that one is awaited and this lazy one is
        // never started. Only the winner downloads.
        val result = (pendingLoads.putIfAbsent(videoUrl, cacheDeferred) ?: cacheDeferred).await()

        // Phase 2 starts only after a successful Phase 1. A failed result is returned without any
        // background caching.
        if (result.isSuccess) {
            // Launch Phase 2 as soon as Phase 1 returns.
            // Deliberately NOT await'd: it runs concurrently with playback.
            scope.launch {
                // With no cap, this loop requests 600 000-byte chunks from offset 0 until a
                // request fails. Because required is false, it waits while any Phase-1 load is
                // pending.
                cacheUpstreamRange(uri, required = false, sharedFactory, length = 600_000L, cap = null)
            }
        }

        return result
    }

    suspend fun computeFirstChunkInIo(videoUrl: String, metadata: VideoFileMetadata?): Result<StreamingContent> =
        withContext(Dispatchers.IO) {
            prepareVideoUrl(videoUrl, metadata)
        }

    /**
     * Downloads upstream bytes into the cache via [CacheWriter], starting at offset 0.
     * [length] is the number of bytes to request per iteration.
     * [cap] stops downloading once this many bytes have been written; without it, caching goes on
     * until the upstream fails.
     * Optional runs ([required] false) wait while Phase-1 loads are pending and stop quietly on
     * errors; required runs throw [AdException].
     */
    @Throws(AdException::class)
    suspend fun cacheUpstreamRange(
        uri: Uri,
        required: Boolean,
        factory: CacheDataSource.Factory,
        length: Long,
        cap: Long?,
    ) {
        val dataSource = factory.createDataSource()
        var warmedBytes = 0L

        while (true) {
            // remaining is min(length, cap - warmedBytes). For example, length 600 000 and cap 600
            // 000 give one full request, then 0, which stops the loop.
            val remaining = if (cap != null) min(length, cap - warmedBytes) else length
            if (remaining <= 0L) return

            runCatching {
                // Optional runs yield to pending Phase-1 loads and poll every 2 s instead of
                // competing for bandwidth. Nothing is written during the wait.
                if (!required && pendingLoads.isNotEmpty()) {
                    delay(2_000L)
                } else {
                    val spec = DataSpec(uri, warmedBytes, remaining)
                    CacheWriter(dataSource, spec, null, null).cache()
                    warmedBytes += remaining
                    // This returns from the whole function, not just the lambda, because
                    // runCatching is inline.
                    if (cap != null && warmedBytes >= cap) return
                }
            }.onFailure { e ->
                if (required) throw AdException(ErrorCode.HttpRequestError, e.message)
                // Optional warmup failures should not affect playback.
                return
            }
        }
    }
}
