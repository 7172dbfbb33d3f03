/*
 * Holds what one preload of a media URI needs and runs VideoCachePrefetcher.cacheUpstreamRange
 * with a fixed 500_000 length argument.
 */
package io.adn.sdk.internal

import android.net.Uri

import com.google.android.exoplayer2.upstream.cache.CacheDataSource

import kotlinx.coroutines.CoroutineScope

internal class CachePreloadCoroutine(
    private val cacheManager: VideoCachePrefetcher,
    private val uri: Uri,
    private val dataSourceFactory: CacheDataSource.Factory
) {

    /**
     * Because of runCatching, any exception is dropped, so callers cannot tell whether caching
     * succeeded.
     */
    suspend fun CoroutineScope.preload() {
        /* Caches part of the media; failures are ignored */
        runCatching { cacheManager.cacheUpstreamRange(uri, false, dataSourceFactory, 500_000L, null) }
    }
}
