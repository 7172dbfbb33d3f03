/*
 * Builds the ExoPlayer SimpleCache on first use and reuses it afterwards, using double-checked
 * locking on a volatile field so concurrent callers share one instance.
 */
package io.adn.sdk.internal

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

internal class LazyCache(
    private val context: Context,
    private val cacheDir: File
) {
    @Volatile
    private var cache: SimpleCache? = null

    fun getCache(): SimpleCache {
        return cache ?: synchronized(this) {
            // Checked again under the lock so a thread that waited does not build a second
            // SimpleCache over the same directory.
            cache ?: run {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                val evictor = LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024) // 100 MB
                val databaseProvider = StandaloneDatabaseProvider(context)

                SimpleCache(cacheDir, evictor, databaseProvider)
            }.also { cache = it }
        }
    }
}
