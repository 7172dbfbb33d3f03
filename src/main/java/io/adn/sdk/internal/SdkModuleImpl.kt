package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnAdPlacement

internal data class SdkModuleImpl(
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
        SessionTracker.createEventTracker(diagnosticReporter),
    )

    fun createAdView(
        activity: Activity,
        placement: AdnAdPlacement,
    ): FullscreenAdSession {
        // Dependencies come from the shared ControllerHolder.sdkModule, not from this instance, so
        // a second SdkModuleImpl still builds sessions from the global one.
        val controller = ControllerHolder.sdkModule
        // One diagnostic reporter, tagged with the placement, is shared by the bid fetcher, the
        // loader and the session so their events land on the same placement.
        val diagnosticReporter = controller.analyticsModule.createDiagnosticReporter().apply { setPlacement(placement) }
        val bidRequestFetcher =
            controller.run {
                // requestHandler is lazy; reading value here creates it on the first ad view.
                createBidFetcher(repositoryModule.requestHandler.value, diagnosticReporter)
            }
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
     * Each call makes a new repository from useCaseModule, while the bid fetcher repository is
     * passed in and may be shared.
     */
    fun createBidFetcher(
        bidFetcherRepository: AdRepository,
        diagnosticReporter: AdPlacementController,
    ) = BidRequestHandler(
        useCaseModule.createRepository(),
        bidFetcherRepository,
        diagnosticReporter,
    )
}
