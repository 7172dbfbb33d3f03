/*
 * Builds the video cache and the player session factory lazily from the SDK module held in
 * ControllerHolder, which therefore must be set before either is first read.
 */
package io.adn.sdk.internal

import java.io.File

internal class ExoPlayerCacheModule {
    /**
     * ExoPlayer cache stored in the app's cache directory.
     */
    val cache: Lazy<HttpDataSourceHolder> = lazy { createCache() }

    val dataSourceFactory: Lazy<PlayerSessionFactory> = lazy { createDataSourceFactory() }

    companion object {

        internal fun createCache(): HttpDataSourceHolder {
            val controller = ControllerHolder.sdkModule

            return HttpDataSourceHolder(
                LazyCache(
                    context = controller.providerModule.context,
                    cacheDir = File(
                        controller.providerModule.context.cacheDir,
                        "adn_exoplayer_cache"
                    )
                )
            )
        }

        /**
         * Reading mediaModule.cache.value here forces the cache to be created first, so the first
         * player factory use also builds the cache in the "adn_exoplayer_cache" folder.
         */
        internal fun createDataSourceFactory(): PlayerSessionFactory {
            val controller = ControllerHolder.sdkModule

            return PlayerSessionFactory(
                ExoPlayerFactory(
                    context = controller.providerModule.context,
                    cacheDataSourceFactory = controller.mediaModule.cache.value,
                ),
                AndroidContextHolder(controller.providerModule.context)
            )
        }
    }
}
