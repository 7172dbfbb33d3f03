package io.adn.sdk.internal

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/**
 * Holder class that uses Kotlin `by lazy` delegate for lazy DataSource.Factory creation.
 * The delegate provides JVM synchronized semantics (LazyThreadSafetyMode.SYNCHRONIZED)
 * ensuring only one factory instance is created even under concurrent access.
 */
internal class HttpDataSourceHolder(val cacheProvider: LazyCache) {
    /**
     * The factory is built on first access, and later reads return the same instance.
     */
    val httpFactory: DefaultHttpDataSource.Factory by lazy {
        // Connect timeout is 30 s and read timeout 60 s; redirects between http and https are
        // followed.
        DefaultHttpDataSource.Factory()
            .setUserAgent("ADN-SDK")
            .setConnectTimeoutMs(30000)
            .setReadTimeoutMs(60000)
            .setAllowCrossProtocolRedirects(true)
    }
}
