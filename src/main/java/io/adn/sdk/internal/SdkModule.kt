package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnFullscreenAd

/**
 * The SDK's module graph, built by [initSdk] and held in [ControllerHolder.sdkModule].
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
    val adFactory: AdFactory,
) {
    /** Builds the start-up use case that [io.adn.sdk.publisher.AdnSdk.initialize] starts after Success. */
    val sdkInitializerUseCase: SdkInitializerUseCase = SdkInitializerUseCase()

    /** An interstitial or rewarded ad of the placement ([createAdView]). */
    fun createFullscreenAd(activity: Activity, placement: AdnAdPlacement): AdnFullscreenAd? = createAdView(activity, placement)

    /**
     * The event tracker is built from the given reporter, so asset events are reported under that
     * reporter's placement.
     */
    fun createAsset(
        assetUri: String,
        tracking: Tracking,
        diagnosticReporter: AdPlacementController,
    ) = ProgressTracker(
        assetUri,
        tracking,
        SessionTracker.createDiagnosticLog(diagnosticReporter),
    )

    /**
     * Each call makes a new reporter, bid fetcher, loader wrapper and session for the placement.
     */
    fun createAdView(
        activity: Activity,
        placement: AdnAdPlacement,
    ): FullscreenAdSession {
        // Dependencies come from the shared ControllerHolder.sdkModule, not from this instance, so
        // a second SdkModule still builds sessions from the global one.
        val controller = ControllerHolder.sdkModule
        // One diagnostic reporter, tagged with the placement, is shared by the bid fetcher, the
        // loader and the session so their events land on the same placement.
        val diagnosticReporter = controller.analyticsModule.createPlacementController().apply { setPlacement(placement) }
        val bidRequestFetcher =
            controller.run {
                // adRepository is lazy; reading value here creates it on the first ad view.
                createBidFetcher(repositoryModule.adRepository.value, diagnosticReporter)
            }
        // Only the wrapper is new per view; the adLoader it wraps is the shared lazy instance.
        val adRequestLoader = AdRequestLoader(controller.adLoaderModule.adLoader.value, diagnosticReporter)

        return FullscreenAdSession(
            activity,
            placement,
            bidRequestFetcher,
            adRequestLoader,
            diagnosticReporter,
        )
    }

    /**
     * A native ad: the bid fetch of the fullscreen ads, its metadata from the bid ([CreativeFetcher]) and its assets'
     * loads ([NativeAdValidator]), reported under the NATIVE placement.
     */
    fun createNativeAd(activity: Activity): NativeAdImpl {
        // Read from the global holder, like createAdView, not from this instance.
        val controller = ControllerHolder.sdkModule
        // Always tagged NATIVE; this method takes no placement.
        val diagnosticReporter = controller.analyticsModule.createPlacementController().apply { setPlacement(AdnAdPlacement.NATIVE) }
        // One creative loader is shared by the metadata fetcher and the validator, so both use the
        // same loader and dispatcher.
        val creativeLoader = controller.adLoaderModule.creativeLoader.value
        return NativeAdImpl(
            activity,
            controller.createBidFetcher(controller.repositoryModule.adRepository.value, diagnosticReporter),
            CreativeFetcher(creativeLoader),
            NativeAdValidator(creativeLoader),
            diagnosticReporter,
        )
    }

    /**
     * Each call makes a new repository from useCaseModule, while the bid fetcher repository is
     * passed in and may be shared.
     */
    fun createBidFetcher(
        bidFetcherRepository: AdRepository,
        diagnosticReporter: AdPlacementController,
    ) = FetchBidResponseUseCase(
        useCaseModule.createRepository(),
        bidFetcherRepository,
        diagnosticReporter,
    )
}

/** Makes the [SdkInitializer] from the modules of [ControllerHolder.sdkModule]. */
internal class SdkInitializerUseCase {
    /**
     * Each call builds a new initializer; lazy repositories read here are created on first read if
     * they do not exist yet.
     */
    fun create(): SdkInitializer {
        // Reads the global module, so initSdk must have assigned it before this runs.
        val c = ControllerHolder.sdkModule
        // Each createPlacementController call below returns its own reporter, so the measurement,
        // script and initializer reporters are separate instances. The config repository is the
        // same global one that initSdk writes.
        return SdkInitializer(
            syncPrivacyInfoUseCase = c.useCaseModule.createRepository(),
            initializeSdkSessionUseCase = SdkSessionHolder(c.repositoryModule.sdkSessionRepository.value),
            registerAppLifecycleObserverUseCase = AppLifecycleDispatcher(c.repositoryModule.sessionLifecycleObserver.value),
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
                c.repositoryModule.installReferrerFetcher.value,
                c.repositoryModule.remoteRepository.value,
                c.repositoryModule.installReferrerPrefs.value,
            ),
            storageRepository = c.repositoryModule.storageRepository.value,
            sdkConfigRepository = SdkProviders.sdkConfigRepository,
            refreshInitConfigUseCase = InitRemoteConfigUseCase(c.repositoryModule.configRepository.value),
            publisherSignalsTracker = c.analyticsModule.eventDispatcher,
            diagnosticReporter = c.analyticsModule.createPlacementController(),
        )
    }
}
