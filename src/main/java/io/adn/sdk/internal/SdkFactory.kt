package io.adn.sdk.internal

import adn.analytics.AdnDataConverter

/** Lazily created repositories and helpers of the SDK. */
internal class SdkFactory {
    /**
     * Every dependency is a Lazy, so nothing is built until first read, and each builder only
     * fetches its own dependencies at that point.
     */
    val sealedValue: Lazy<RecentInfoBuffer> = lazy { createDefaultHandler() }
    /**
     * The builder receives this factory so it can reach sessionState and dataConverter directly
     * instead of going through ControllerHolder.
     */
    val bidTokenRepository: Lazy<BidTokenRepository> = lazy { buildAdSession(this) }
    val sessionState: Lazy<BooleanHolder> = lazy { createSessionState() }
    val dataConverter: Lazy<DataConverter> = lazy { createDataConverter() }
    val networkClient: Lazy<InstallReferrerFetcher> = lazy { createNetworkClient() }
    val responseParser: Lazy<InstallReferrerPrefs> = lazy { createResponseParser() }
    val privacyRepository: Lazy<PrivacyRepository> = lazy { createPromoController() }
    val storageRepository: Lazy<MediaFileCache> = lazy { createEventSender() }
    val omSdkBridge: Lazy<AdContentLoader> = lazy { createOmSdkBridge() }
    val adContentLoader: Lazy<AdContentLoader> = lazy { createPlayableBridge() }
    val renderer: Lazy<InitConfigHolder> = lazy { createRenderer() }
    val displayManager: Lazy<RemoteRepository> = lazy { createDisplayManager() }
    val deviceMetricsRepository: Lazy<ThermalStatusProvider> = lazy { createTrackerConfig() }
    val configStore: Lazy<ConfigStore> = lazy { createConfigStore() }
    val requestHandler: Lazy<BidService> = lazy { createRequestHandler() }
    val sdkSessionRepository: Lazy<SharedPrefsSessionRepository> = lazy { createMediaLoader() }
    val configRepository: Lazy<ConfigRepository> = lazy { createViewModel() }
    val eventRouter: Lazy<SessionLifecycleObserver> = lazy { createEventRouter() }
    val empty: Lazy<Empty> = lazy { createNoopHelper() }

    /**
     * Builders look up other modules through ControllerHolder.sdkModule when they run, so
     * ControllerHolder has to be set up before any value here is read.
     */
    internal companion object {
        fun createDefaultHandler(): RecentInfoBuffer = RecentInfoBuffer()
        fun createSessionState(): BooleanHolder = BooleanHolder()
        fun createNoopHelper(): Empty = Empty()

        /**
         * Reads repositoryModule as well as this instance; two Lazy values that need each other
         * would loop during initialization.
         */
        fun buildAdSession(owner: SdkFactory): BidTokenRepository {
            val c = ControllerHolder.sdkModule
            // Every cast is unchecked, so a module that holds a different type fails here with
            // ClassCastException the first time the value is used.
            return BidTokenRepository(
                advertisingId = c.dataSourceModule.advertisingIdProvider.value as AdvertisingIdProvider,
                deviceInfo = c.dataSourceModule.deviceInfo.value as DeviceInfo,
                appInfo = c.dataSourceModule.appInfo.value as AppInfo,
                userInfoRepo = ObjectFactories.paramsLazy.value as StringParams,
                deviceInfoProvider = c.dataSourceModule.adPreferences.value as AdPreferences,
                sdkInitialized = owner.sessionState.value,
                initRepository = (ObjectFactories.helperLazy.value as SdkState).config,
                sessionManager = c.servicesModule.signal.value as Signal,
                userRepository = c.repositoryModule.sdkSessionRepository.value as SdkSessionRepository,
                deviceMetrics = c.repositoryModule.sealedValue.value as Sealed,
                deviceMetricsRepository = c.repositoryModule.deviceMetricsRepository.value as DeviceMetricsRepository,
                dataConverter = owner.dataConverter.value,
            )
        }

        fun createDataConverter(): DataConverter {
            val c = ControllerHolder.sdkModule
            return DataConverter(
                remoteConfig = AdnDataConverter(),
                deviceInfo = c.dataSourceModule.hybridEncryptor.value as HybridEncryptor,
                eventTracker = c.analyticsModule.eventTracker(),
            )
        }

        fun createNetworkClient(): InstallReferrerFetcher {
            val c = ControllerHolder.sdkModule
            return InstallReferrerFetcher(context = c.providerModule.context)
        }

        fun createResponseParser(): InstallReferrerPrefs {
            val c = ControllerHolder.sdkModule
            return InstallReferrerPrefs(prefs = c.providerModule.sharedPreferencesProvider.value as SharedPreferencesProvider)
        }

        fun createPromoController(): PrivacyRepository {
            val c = ControllerHolder.sdkModule
            return PrivacyRepository(
                deviceInfo = c.dataSourceModule.adPreferences.value as AdPreferences,
                context = ObjectFactories.helperLazy.value as SdkState,
                privacyHandler = c.repositoryModule.empty.value as Empty,
            )
        }

        /**
         * Whatever this returns is taken as Annotated by the two AdContentLoader builders below,
         * so the cast has to keep working.
         */
        fun createEventSender(): MediaFileCache {
            val c = ControllerHolder.sdkModule
            return MediaFileCache(c.providerModule.context)
        }

        /**
         * omSdkBridge and adContentLoader share one storage and one loader and differ only in the
         * cache policy and the asset name.
         */
        fun createOmSdkBridge(): AdContentLoader {
            val c = ControllerHolder.sdkModule
            return AdContentLoader(
                cache = c.repositoryModule.storageRepository.value as Annotated,
                network = c.adLoaderModule.adFileLoader.value as AdFileLoader,
                preferences = StorageFileCache(storage = c.repositoryModule.storageRepository.value as Annotated),
                assetName = "omsdk-v1.js",
            )
        }

        fun createPlayableBridge(): AdContentLoader {
            val c = ControllerHolder.sdkModule
            val storage = c.repositoryModule.storageRepository.value as Annotated
            return AdContentLoader(
                cache = storage,
                network = c.adLoaderModule.adFileLoader.value as AdFileLoader,
                preferences = FileCacheImpl(
                    storage = storage,
                    prefs = c.providerModule.sharedPreferencesProvider.value as SharedPreferencesProvider,
                    config = ScriptCacheConfig(),
                ),
                assetName = "playable-bridge-v1.1.0.js",
            )
        }

        /**
         * Reads configRepository and adContentLoader from repositoryModule; if that is this
         * factory, both are built here on first use.
         */
        fun createRenderer(): InitConfigHolder {
            val c = ControllerHolder.sdkModule
            return InitConfigHolder(
                configRepository = c.repositoryModule.configRepository.value as ConfigRepository,
                adContentLoader = c.repositoryModule.adContentLoader.value as AdContentLoader,
            )
        }

        fun createDisplayManager(): RemoteRepository {
            val c = ControllerHolder.sdkModule
            return RemoteRepository(remoteConfig = c.dataSourceModule.apiClient.value as AdnApiClient)
        }

        fun createTrackerConfig(): ThermalStatusProvider {
            val c = ControllerHolder.sdkModule
            return ThermalStatusProvider(c.providerModule.context)
        }

        fun createConfigStore(): ConfigStore {
            val c = ControllerHolder.sdkModule
            return ConfigStore(c.providerModule.configPreferences)
        }

        fun createRequestHandler(): BidService {
            val c = ControllerHolder.sdkModule
            return BidService(
                remoteConfigDao = c.dataSourceModule.apiClient.value as AdnApiClient,
                dataSources = DataSourceBundle(
                    deviceInfoProvider = c.dataSourceModule.deviceInfo.value as DeviceInfo,
                    appInfoProvider = c.dataSourceModule.appInfo.value as AppInfo,
                    dataCollectionPreferences = c.dataSourceModule.adPreferences.value as AdPreferences,
                ),
                configStore = c.repositoryModule.configStore.value as ConfigStore,
                bidTokenRepository = c.repositoryModule.bidTokenRepository.value as BidTokenRepository,
            )
        }

        /**
         * Its config store comes from SdkProviders, not ControllerHolder, so both holders have to
         * be ready before first use.
         */
        fun createMediaLoader(): SharedPrefsSessionRepository {
            val c = ControllerHolder.sdkModule
            return SharedPrefsSessionRepository(
                prefs = c.providerModule.sharedPreferencesProvider.value as SharedPreferencesProvider,
                configStore = SdkProviders.tertiaryLazy.value as AdDataSourceHolder,
            )
        }

        fun createViewModel(): ConfigRepository {
            val c = ControllerHolder.sdkModule
            return ConfigRepository(
                remoteConfigService = c.dataSourceModule.apiClient.value as AdnApiClient,
                localDataSource = c.dataSourceModule.remoteConfigStore.value as RemoteConfigStore,
                appInfoProvider = c.dataSourceModule.appInfo.value as AppInfo,
                deviceInfoProvider = c.dataSourceModule.deviceInfo.value as DeviceInfo,
                advertisingIdProvider = c.dataSourceModule.advertisingIdProvider.value as AdvertisingIdProvider,
                privacyRepository = c.repositoryModule.privacyRepository.value as PrivacyRepository,
            )
        }

        fun createEventRouter(): SessionLifecycleObserver {
            val c = ControllerHolder.sdkModule
            return SessionLifecycleObserver(
                adEventTracker = c.repositoryModule.sdkSessionRepository.value as SdkSessionRepository,
                adQueryPlacement = c.analyticsModule.eventSink.value as EventSink,
                analyticsLogger = SdkProviders.primaryLazy.value as SdkRepositories,
            )
        }
    }
}
