package io.adn.sdk.internal

import android.net.Uri
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

/**
 * Prepares the cached source for [uri] and then drops the pending load stored under [key].
 */
internal class CacheLoadCoroutine(val owner: VideoCachePrefetcher, val uri: Uri, val cacheFactory: CacheDataSource.Factory, val source: VideoFileMetadata, val key: String) {

    /**
     * The key leaves pendingLoads only after prepareCachedSource returns; if it throws, the entry
     * stays.
     */
    suspend fun run(): Any? = owner.prepareCachedSource(uri, cacheFactory, source).also {
        owner.pendingLoads.remove(key)
    }
}
