package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnFullscreenAd

/**
 * The SDK's module graph, built by [initSdk] and held in [ControllerHolder.sdkModule].
 * The ad formats' modules and members (mediaModule, adLoaderModule, createAsset, createAdView,
 * createBidFetcher) are in SdkModuleAds.kt, which joins back in with the ad formats.
 */
internal data class SdkModule(
    val providerModule: ProviderModule,
    val networkModule: HttpClientProvider,
    val dataSourceModule: SdkDependencies,
    val servicesModule: ServiceHolder,
    val repositoryModule: SdkFactory,
    val analyticsModule: SessionTracker,
    val useCaseModule: RepositoryFactory,
    val viewModelModule: NoOpHandler,
    val adFactory: Stub,
) {
    /** Builds the start-up use case that [io.adn.sdk.publisher.AdnSdk.initialize] starts after Success. */
    val sdkInitializerUseCase: SdkInitializerUseCase = SdkInitializerUseCase()

    /**
     * The fullscreen ad chain (SdkModuleAds.kt's createAdView) is not in the build yet: null lets
     * AdnSdk answer with its NoOpFullscreenAd.
     */
    fun createFullscreenAd(activity: Activity, placement: AdnAdPlacement): AdnFullscreenAd? = null
}

/** Makes the [SdkInitializer] from the modules of [ControllerHolder.sdkModule]. */
internal class SdkInitializerUseCase {
    fun create(): SdkInitializer {
        val c = ControllerHolder.sdkModule
        return SdkInitializer(
            syncPrivacyInfoUseCase = c.useCaseModule.createRepository(),
            initializeSdkSessionUseCase = SdkSessionHolder(c.repositoryModule.sdkSessionRepository.value),
            registerAppLifecycleObserverUseCase = AppLifecycleDispatcher(c.repositoryModule.eventRouter.value),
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
