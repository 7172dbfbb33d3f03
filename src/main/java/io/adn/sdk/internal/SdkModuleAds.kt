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

// The ad formats' members of SdkModule (first written in SdkModuleImpl.kt), the builders of
// SdkFactory's OMID and playable-script loaders (omSdkBridge, adContentLoader, renderer), and
// AdnApiClient's bid request.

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
    SessionTracker.createDiagnosticLog(diagnosticReporter),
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
 * A native ad: the bid fetch of the fullscreen ads, its metadata from the bid ([CreativeFetcher]) and its assets'
 * loads ([NativeAdValidator]), reported under the NATIVE placement.
 */
internal fun SdkModule.createNativeAd(activity: Activity): NativeAdImpl {
    val controller = ControllerHolder.sdkModule
    val diagnosticReporter = controller.analyticsModule.createPlacementController().apply { setPlacement(AdnAdPlacement.NATIVE) }
    val creativeLoader = controller.adLoaderModule.creativeLoader.value
    return NativeAdImpl(
        activity,
        controller.createBidFetcher(controller.repositoryModule.requestHandler.value, diagnosticReporter),
        CreativeFetcher(creativeLoader),
        NativeAdValidator(creativeLoader),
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
        storageRepository = c.repositoryModule.storageRepository.value,
        adFileLoader = c.adLoaderModule.fileLoader.value,
        cacheStrategy = StorageFileCache(storage = c.repositoryModule.storageRepository.value as Annotated),
        fallbackAssetName = "omsdk-v1.js",
    )
}

internal fun createPlayableBridge(): AdContentLoader {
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
 * Reads configRepository and adContentLoader from repositoryModule; if that is this
 * factory, both are built here on first use.
 */
internal fun createRenderer(): InitConfigHolder {
    val c = ControllerHolder.sdkModule
    return InitConfigHolder(
        remoteInitConfigRepository = c.repositoryModule.configRepository.value,
        scriptRepository = c.repositoryModule.adContentLoader.value,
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

