package io.adn.sdk.internal

import android.app.Activity
import io.adn.sdk.publisher.AdnAdPlacement
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess

// The ad formats' part of SdkModule (first written in SdkModuleImpl.kt), out of the build until the
// fullscreen and native chains compile. It joins back into SdkModule with them: the constructor
// params `mediaModule: ExoPlayerCacheModule` (after servicesModule) and `adLoaderModule:
// ServiceContainer` (after mediaModule), these members, and createAdView in place of
// SdkModule.createFullscreenAd. AdnApiClient's requestBid (below), whose request and response DTOs come
// with the ad formats. From SdkFactory (the OMID and playable-script loaders, which load
// through adLoaderModule): its members
//     val omSdkBridge: Lazy<AdContentLoader> = lazy { createOmSdkBridge() }
//     val adContentLoader: Lazy<AdContentLoader> = lazy { createPlayableBridge() }
//     val renderer: Lazy<InitConfigHolder> = lazy { createRenderer() }
// and the builders below (companion members there); SdkInitializer's initializeAdMeasurementUseCase
// (OmSdkInitializer) and initializePlayableTrackingScriptUseCase (ScriptInitializer), which
// StartupSequenceLambda and InitializeSdkAction run.

/**
 * The event tracker is built from the given reporter, so asset events are reported under that
 * reporter's placement.
 */
internal fun SdkModule.createAsset(
    assetUri: String,
    tracking: Tracking,
    diagnosticReporter: AdPlacementController,
) = ProgressTracker(
    assetUri,
    tracking,
    SessionTracker.createEventTracker(diagnosticReporter),
)

internal fun SdkModule.createAdView(
    activity: Activity,
    placement: AdnAdPlacement,
): FullscreenAdSession {
    // Dependencies come from the shared ControllerHolder.sdkModule, not from this instance, so
    // a second SdkModuleImpl still builds sessions from the global one.
    val controller = ControllerHolder.sdkModule
    // One diagnostic reporter, tagged with the placement, is shared by the bid fetcher, the
    // loader and the session so their events land on the same placement.
    val diagnosticReporter = controller.analyticsModule.createPlacementController().apply { setPlacement(placement) }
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
internal fun SdkModule.createBidFetcher(
    bidFetcherRepository: AdRepository,
    diagnosticReporter: AdPlacementController,
) = FetchBidResponseUseCase(
    useCaseModule.createRepository(),
    bidFetcherRepository,
    diagnosticReporter,
)

// SdkFactory's builders of the loaders above
/**
 * omSdkBridge and adContentLoader share one storage and one loader and differ only in the
 * cache policy and the asset name.
 */
internal fun createOmSdkBridge(): AdContentLoader {
    val c = ControllerHolder.sdkModule
    return AdContentLoader(
        cache = c.repositoryModule.storageRepository.value as Annotated,
        network = c.adLoaderModule.fileLoader.value as AdFileLoader,
        preferences = StorageFileCache(storage = c.repositoryModule.storageRepository.value as Annotated),
        assetName = "omsdk-v1.js",
    )
}

internal fun createPlayableBridge(): AdContentLoader {
    val c = ControllerHolder.sdkModule
    val storage = c.repositoryModule.storageRepository.value as Annotated
    return AdContentLoader(
        cache = storage,
        network = c.adLoaderModule.fileLoader.value as AdFileLoader,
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
internal fun createRenderer(): InitConfigHolder {
    val c = ControllerHolder.sdkModule
    return InitConfigHolder(
        configRepository = c.repositoryModule.configRepository.value as ConfigRepository,
        adContentLoader = c.repositoryModule.adContentLoader.value as AdContentLoader,
    )
}

// AdnApiClient's bid request
internal suspend fun AdnApiClient.requestBid(adRequestBody: AdRequestBody): AdResponseDto {
    val response = httpClient.post(AdnServer.url(AD_REQUEST_URL)) {
        timeout { requestTimeoutMillis = AD_TIMEOUT_MS }
        contentType(ContentType.Application.Json)
        setBody(adRequestBody)
    }

    // Any status outside 200..299 is surfaced as HttpRequestException carrying the numeric
    // code.
    if (!response.status.isSuccess()) {
        throw HttpRequestException(response.status.value)
    }
    // isSuccess() accepts 204, so the no-content check must come after the status check and is
    // the only path that reports no fill.
    if (response.status == HttpStatusCode.NoContent) {
        throw AdException2(ErrorCode.NoFillError, null)
    }

    // Deserialization happens here, so a malformed 2xx body fails at this call rather than at
    // the status checks.
    return response.body()
}

