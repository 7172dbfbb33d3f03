/*
 * Builds the SDK's repositories and helpers on first use. Each property is a Kotlin lazy whose
 * initializer calls a companion factory. Most factories take their dependencies from
 * ControllerHolder.sdkModule's modules, from ObjectFactories or from SdkProviders, so sdkModule
 * must be ready before any value is read. Factories reach other repositories through
 * c.repositoryModule, so one .value can set off a chain of creations. For example, adRepository
 * pulls configStore and bidTokenRepository, and the latter pulls session, buffer and
 * device-metrics repositories. Creation order therefore follows access order, not declaration
 * order.
 */
package io.adn.sdk.internal

import adn.analytics.AdnDataConverter

/** Lazily created repositories and helpers of the SDK. */
internal class SdkFactory {
    val recentInfoBuffer: Lazy<RecentInfoBuffer> = lazy { createRecentInfoBuffer() }
    /**
     * The builder receives this factory so it can reach classPresenceDetector and dataConverter directly
     * instead of going through ControllerHolder.
     */
    val bidTokenRepository: Lazy<BidTokenRepository> = lazy { createBidTokenRepository(this) }
    val classPresenceDetector: Lazy<ClassPresenceDetector> = lazy { createClassPresenceDetector() }
    val dataConverter: Lazy<DataConverter> = lazy { createDataConverter() }
    val installReferrerFetcher: Lazy<InstallReferrerFetcher> = lazy { createInstallReferrerFetcher() }
    val installReferrerPrefs: Lazy<InstallReferrerPrefs> = lazy { createInstallReferrerPrefs() }
    val privacyRepository: Lazy<PrivacyRepository> = lazy { createPrivacyRepository() }
    val storageRepository: Lazy<MediaFileCache> = lazy { createMediaFileCache() }
    /**
     * Both properties hold an AdContentLoader; only the cache strategy and fallback asset name
     * differ. This one uses StorageFileCache with "omsdk-v1.js", and adContentLoader uses
     * FileCacheImpl with "playable-bridge-v1.1.0.js".
     */
    val omSdkBridge: Lazy<AdContentLoader> = lazy { createOmSdkBridge() }
    val adContentLoader: Lazy<AdContentLoader> = lazy { createPlayableBridge() }
    val initConfigHolder: Lazy<InitConfigHolder> = lazy { createInitConfigHolder() }
    val remoteRepository: Lazy<RemoteRepository> = lazy { createRemoteRepository() }
    val deviceMetricsRepository: Lazy<ThermalStatusProvider> = lazy { createThermalStatusProvider() }
    val configStore: Lazy<ConfigStore> = lazy { createConfigStore() }
    val adRepository: Lazy<AdRepository> = lazy { createAdRepository() }
    val sdkSessionRepository: Lazy<SharedPrefsSessionRepository> = lazy { createSdkSessionRepository() }
    val configRepository: Lazy<ConfigRepository> = lazy { createConfigRepository() }
    val sessionLifecycleObserver: Lazy<SessionLifecycleObserver> = lazy { createSessionLifecycleObserver() }
    val gppDoNotSellParser: Lazy<GppDoNotSellParser> = lazy { createGppDoNotSellParser() }

    /**
     * Each factory builds a new object on every call, so it is the lazy properties above that keep
     * a single instance per SdkFactory.
     */
    internal companion object {
        fun createRecentInfoBuffer(): RecentInfoBuffer = RecentInfoBuffer()
        fun createClassPresenceDetector(): ClassPresenceDetector = ClassPresenceDetector()
        fun createGppDoNotSellParser(): GppDoNotSellParser = GppDoNotSellParser()

        /**
         * classPresenceDetector and tokenCodec come from owner's properties, while the session,
         * buffer and device-metrics repositories come through c.repositoryModule. The `as` casts
         * on the ObjectFactories lazies throw ClassCastException if those values have another
         * type.
         */
        fun createBidTokenRepository(owner: SdkFactory): BidTokenRepository {
            val c = ControllerHolder.sdkModule
            return BidTokenRepository(
                advertisingIdsDataSource = c.dataSourceModule.advertisingDataService,
                systemInfoDataSource = c.dataSourceModule.deviceInfo,
                appInfoDataSource = c.dataSourceModule.appInfo,
                publisherSignalsDataSource = ObjectFactories.paramsLazy.value as StringParams,
                privacyDataSource = c.dataSourceModule.adPreferences,
                classPresenceDetector = owner.classPresenceDetector.value,
                initConfig = (ObjectFactories.helperLazy.value as SdkState).config,
                networkStatusService = c.servicesModule.networkMonitor,
                sdkSessionRepository = c.repositoryModule.sdkSessionRepository.value,
                assetDownloadMetricsRepository = c.repositoryModule.recentInfoBuffer.value,
                deviceMetricsRepository = c.repositoryModule.deviceMetricsRepository.value,
                tokenCodec = owner.dataConverter.value,
            )
        }

        /**
         * The diagnostic reporter is the result of a createPlacementController() call made when
         * this DataConverter is built.
         */
        fun createDataConverter(): DataConverter {
            val c = ControllerHolder.sdkModule
            return DataConverter(
                dataConverter = AdnDataConverter(),
                dataEncryptor = c.dataSourceModule.hybridEncryptor,
                diagnosticReporter = c.analyticsModule.createPlacementController(),
            )
        }

        fun createInstallReferrerFetcher(): InstallReferrerFetcher {
            val c = ControllerHolder.sdkModule
            return InstallReferrerFetcher(context = c.providerModule.context)
        }

        fun createInstallReferrerPrefs(): InstallReferrerPrefs {
            val c = ControllerHolder.sdkModule
            return InstallReferrerPrefs(c.providerModule.sharedPreferencesProvider.value)
        }

        /**
         * The SdkState taken from ObjectFactories.helperLazy serves as the configs data source,
         * and the parser is taken from c.repositoryModule.
         */
        fun createPrivacyRepository(): PrivacyRepository {
            val c = ControllerHolder.sdkModule
            return PrivacyRepository(
                privacyDataSource = c.dataSourceModule.adPreferences,
                sdkConfigsDataSource = ObjectFactories.helperLazy.value as SdkState,
                gppDoNotSellParser = c.repositoryModule.gppDoNotSellParser.value,
            )
        }

        fun createMediaFileCache(): MediaFileCache {
            val c = ControllerHolder.sdkModule
            return MediaFileCache(c.providerModule.context)
        }

        /**
         * Reads storageRepository.value twice; as a lazy it returns the same value both times. The
         * cast to Annotated fails if that cache is not Annotated.
         */
        fun createOmSdkBridge(): AdContentLoader {
            val c = ControllerHolder.sdkModule
            return AdContentLoader(
                storageRepository = c.repositoryModule.storageRepository.value,
                adFileLoader = c.adLoaderModule.fileLoader.value,
                cacheStrategy = StorageFileCache(storage = c.repositoryModule.storageRepository.value as Annotated),
                fallbackAssetName = "omsdk-v1.js",
            )
        }

        /**
         * Reads the storage value once into a local and shares it between the loader and
         * FileCacheImpl. The shared-preferences value must be a SharedPreferencesProvider, or the
         * cast throws.
         */
        fun createPlayableBridge(): AdContentLoader {
            val c = ControllerHolder.sdkModule
            val storage = c.repositoryModule.storageRepository.value
            return AdContentLoader(
                storageRepository = storage,
                adFileLoader = c.adLoaderModule.fileLoader.value,
                cacheStrategy = FileCacheImpl(
                    storageRepository = storage,
                    sharedPreferencesDataSource = c.providerModule.sharedPreferencesProvider.value as SharedPreferencesProvider,
                    config = ScriptCacheConfig(),
                ),
                fallbackAssetName = "playable-bridge-v1.1.0.js",
            )
        }

        /**
         * The first access here also creates ConfigRepository, which creates PrivacyRepository and
         * in turn GppDoNotSellParser, plus the playable-bridge AdContentLoader and its
         * MediaFileCache.
         */
        fun createInitConfigHolder(): InitConfigHolder {
            val c = ControllerHolder.sdkModule
            return InitConfigHolder(
                remoteInitConfigRepository = c.repositoryModule.configRepository.value,
                scriptRepository = c.repositoryModule.adContentLoader.value,
            )
        }

        fun createRemoteRepository(): RemoteRepository {
            val c = ControllerHolder.sdkModule
            return RemoteRepository(c.dataSourceModule.apiClient)
        }

        fun createThermalStatusProvider(): ThermalStatusProvider {
            val c = ControllerHolder.sdkModule
            return ThermalStatusProvider(c.providerModule.context)
        }

        fun createConfigStore(): ConfigStore {
            val c = ControllerHolder.sdkModule
            return ConfigStore(c.providerModule.json)
        }

        /**
         * A fresh DataSourceBundle of device, app and privacy sources builds request bodies.
         * configStore serves as the JSON parser, and reading bidTokenRepository here triggers its
         * own chain of creations.
         */
        fun createAdRepository(): AdRepository {
            val c = ControllerHolder.sdkModule
            return AdRepository(
                remoteDataSource = c.dataSourceModule.apiClient,
                adRequestBodyBuilder = DataSourceBundle(
                    systemInfoDataSource = c.dataSourceModule.deviceInfo,
                    appInfoDataSource = c.dataSourceModule.appInfo,
                    privacyDataSource = c.dataSourceModule.adPreferences,
                ),
                adJsonParser = c.repositoryModule.configStore.value,
                bidTokenRepository = c.repositoryModule.bidTokenRepository.value,
            )
        }

        /**
         * Combines the shared-preferences provider with SdkProviders.sdkConfigRepository.
         */
        fun createSdkSessionRepository(): SharedPrefsSessionRepository {
            val c = ControllerHolder.sdkModule
            return SharedPrefsSessionRepository(
                dataSource = c.providerModule.sharedPreferencesProvider.value,
                sdkConfigRepository = SdkProviders.sdkConfigRepository,
            )
        }

        /**
         * Every source comes from dataSourceModule except privacyRepository, which comes from
         * repositoryModule.
         */
        fun createConfigRepository(): ConfigRepository {
            val c = ControllerHolder.sdkModule
            return ConfigRepository(
                remoteConfigService = c.dataSourceModule.apiClient,
                localDataSource = c.dataSourceModule.remoteConfigStore,
                appInfoProvider = c.dataSourceModule.appInfo,
                deviceInfoProvider = c.dataSourceModule.deviceInfo,
                advertisingIdProvider = c.dataSourceModule.advertisingDataService,
                privacyRepository = c.repositoryModule.privacyRepository.value,
            )
        }

        /**
         * Reading sdkSessionRepository here creates it on first use, if it has not been built yet.
         */
        fun createSessionLifecycleObserver(): SessionLifecycleObserver {
            val c = ControllerHolder.sdkModule
            return SessionLifecycleObserver(
                sdkSessionRepository = c.repositoryModule.sdkSessionRepository.value,
                publisherSignalsTracker = c.analyticsModule.eventDispatcher,
                publisherSignalsEventFactory = SdkProviders.publisherSignalsEventFactory,
            )
        }
    }
}
