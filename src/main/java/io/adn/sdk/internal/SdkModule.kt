package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnFullscreenAd

/**
 * The SDK's module graph, built by [initSdk] and held in [ControllerHolder.sdkModule].
 * The ad formats' members (createAsset, createAdView, createBidFetcher) are in SdkModuleAds.kt.
 */
internal data class SdkModule(
    val providerModule: ProviderModule,
    val networkModule: HttpClientProvider,
    val dataSourceModule: SdkDependencies,
    val servicesModule: ServiceHolder,
    val mediaModule: ExoPlayerCacheModule,
    val adLoaderModule: ServiceContainer,
    val repositoryModule: SdkFactory,
    val analyticsModule: SessionTracker,
    val useCaseModule: RepositoryFactory,
    val viewModelModule: NoOpHandler,
    val adFactory: Stub,
) {
    /** Builds the start-up use case that [io.adn.sdk.publisher.AdnSdk.initialize] starts after Success. */
    val sdkInitializerUseCase: SdkInitializerUseCase = SdkInitializerUseCase()

    /** An interstitial or rewarded ad of the placement ([createAdView]). */
    fun createFullscreenAd(activity: Activity, placement: AdnAdPlacement): AdnFullscreenAd? = createAdView(activity, placement)
}

/** Makes the [SdkInitializer] from the modules of [ControllerHolder.sdkModule]. */
internal class SdkInitializerUseCase {
    fun create(): SdkInitializer {
        val c = ControllerHolder.sdkModule
        return SdkInitializer(
            syncPrivacyInfoUseCase = c.useCaseModule.createRepository(),
            initializeSdkSessionUseCase = SdkSessionHolder(c.repositoryModule.sdkSessionRepository.value),
            registerAppLifecycleObserverUseCase = AppLifecycleDispatcher(c.repositoryModule.eventRouter.value),
            initializeAdMeasurementUseCase = OmSdkInitializer(
                ApplicationContextWrapper(c.providerModule.context),
                c.repositoryModule.omSdkBridge.value,
                c.analyticsModule.createPlacementController(),
            ),
            initializePlayableTrackingScriptUseCase = ScriptInitializer(
                c.repositoryModule.configRepository.value,
                c.repositoryModule.adContentLoader.value,
                c.analyticsModule.createPlacementController(),
            ),
            trackAttributionUseCase = TrackAttributionUseCase(
                c.repositoryModule.networkClient.value,
                c.repositoryModule.displayManager.value,
                c.repositoryModule.responseParser.value,
            ),
            storageRepository = c.repositoryModule.storageRepository.value,
            sdkConfigRepository = SdkProviders.tertiary,
            refreshInitConfigUseCase = InitRemoteConfigUseCase(c.repositoryModule.configRepository.value),
            publisherSignalsTracker = c.analyticsModule.eventDispatcher,
            diagnosticReporter = c.analyticsModule.createPlacementController(),
        )
    }
}
