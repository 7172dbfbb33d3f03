/*
 * Builds the ad-loading pipeline lazily: each service is created on the first access of its Lazy.
 * The factories take their dependencies either from this container or from the shared
 * ControllerHolder.sdkModule. Creation follows the dependencies: adLoader pulls in vastLoader and
 * mediaLoader, mediaLoader pulls in videoLoader, and videoLoader pulls in videoCachePrefetcher and
 * then firstChunkSizeCalculator. Each Lazy uses Kotlin's default synchronized mode, so a value is
 * built once per container even across threads. The factories sit in the companion and receive the
 * container as a parameter.
 */
package io.adn.sdk.internal

/** DI container for the ad-loading pipeline. */
internal class ServiceContainer {
    val fileLoader: Lazy<AdFileLoader> = lazy { createFileLoader() }
    val vastLoader: Lazy<VastResolver> = lazy { createVastLoader(this) }
    val videoLoader: Lazy<VideoLoader> = lazy { createVideoLoader(this) }
    val creativeLoader: Lazy<CreativeLoader> = lazy { createCreativeLoader(this) }
    val mediaLoader: Lazy<AssetResolver> = lazy { createMediaLoader(this) }
    val adLoader: Lazy<VastSceneLoader> = lazy { createAdLoader(this) }
    private val vastXmlParser: Lazy<VastXmlParser> = lazy { createVastXmlParser() }
    private val firstChunkSizeCalculator: Lazy<ReservedSlot> = lazy { createFirstChunkSizeCalculator() }
    private val videoCachePrefetcher: Lazy<VideoCachePrefetcher> = lazy { createVideoCachePrefetcher(this) }

    companion object {
        /**
         * Needs the sdkModule's apiClient to be ready. Building it forces the storage and
         * download-metrics repositories.
         */
        private fun createFileLoader() =
            AdFileLoader(
                remote = ControllerHolder.sdkModule.dataSourceModule.apiClient,
                storageRepository = ControllerHolder.sdkModule.repositoryModule.storageRepository.value,
                assetDownloadMetricsRepository = ControllerHolder.sdkModule.repositoryModule.recentInfoBuffer.value,
            )

        /**
         * Forces this container's private vastXmlParser, so the parser is built on the first
         * access to vastLoader.
         */
        private fun createVastLoader(container: ServiceContainer) =
            VastResolver(
                parser = container.vastXmlParser.value,
                remote = ControllerHolder.sdkModule.dataSourceModule.apiClient,
            )

        /**
         * The file loader comes from the shared adLoaderModule, while the video cache prefetcher comes
         * from this container.
         */
        private fun createVideoLoader(container: ServiceContainer) =
            VideoLoader(
                fileLoader = ControllerHolder.sdkModule.adLoaderModule.fileLoader.value,
                streamingVideoLoader = container.videoCachePrefetcher.value,
            )

        /**
         * Its vastLoader and fileLoader come from sdkModule.adLoaderModule. Only videoLoader is
         * taken from this container.
         */
        private fun createCreativeLoader(container: ServiceContainer): CreativeLoader =
            CreativeLoader(
                jsonParser =
                    ConfigStore(
                        json = ControllerHolder.sdkModule.providerModule.json,
                    ),
                vastLoader = ControllerHolder.sdkModule.adLoaderModule.vastLoader.value,
                fileLoader = ControllerHolder.sdkModule.adLoaderModule.fileLoader.value,
                videoLoader = container.videoLoader.value,
            )

        /**
         * Building this forces videoLoader, and with it videoCachePrefetcher and firstChunkSizeCalculator.
         */
        private fun createMediaLoader(container: ServiceContainer): AssetResolver =
            AssetResolver(
                fileLoader = ControllerHolder.sdkModule.adLoaderModule.fileLoader.value,
                videoLoader = container.videoLoader.value,
                playableTrackingScriptProvider = ControllerHolder.sdkModule.repositoryModule.initConfigHolder.value,
            )

        /**
         * Forcing adLoader builds vastLoader and mediaLoader, and through mediaLoader it builds
         * the whole video chain.
         */
        private fun createAdLoader(container: ServiceContainer) =
            VastSceneLoader(
                vastLoader = container.vastLoader.value,
                mediaLoader = container.mediaLoader.value,
            )

        private fun createVastXmlParser() = VastXmlParser()
        private fun createFirstChunkSizeCalculator() = ReservedSlot()

        /**
         * Resolves the media module's cache and this container's chunk calculator when it is
         * constructed.
         */
        private fun createVideoCachePrefetcher(container: ServiceContainer) =
            VideoCachePrefetcher(
                cacheDataSourceFactory = ControllerHolder.sdkModule.mediaModule.cache.value,
                firstChunkSizeCalculator = container.firstChunkSizeCalculator.value,
            )
    }
}
