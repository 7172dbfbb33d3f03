package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnInitializationStatus
import kotlinx.coroutines.flow.first

/**
 * Suspends until initialization reaches a final state; every path ends in exactly one
 * callback.onComplete call.
 */
internal suspend fun EntrypointTargetPair.requestBidToken() {
    val status = initState.statusFlow.first {
        it is AdnInitializationStatus.Success || it is AdnInitializationStatus.Failure
    }
    // Any terminal status other than Success reports an SdkInitError token instead of fetching.
    if (status != AdnInitializationStatus.Success) {
        callback.onComplete(TokenErrorPayload.buildTokenError("SdkInitError"))
        return
    }

    // Must run before reading ControllerHolder.sdkModule, which the fetcher's dependencies come
    // from.
    requireSdkModule()
    val module = ControllerHolder.sdkModule
    val adPlacementController = module.analyticsModule.adPlacementController()
    // The placement is set on the shared controller before the fetcher is built with that same
    // controller.
    adPlacementController.setPlacement(placement)

    val fetcher = BidTokenFetcher(
        adPlacement = placement,
        getPrivacyInfoUseCase = module.useCaseModule.syncPrivacyInfoUseCase(),
        bidTokenRepository = module.repositoryModule.bidTokenRepository.value,
        adPlacementController = adPlacementController,
    )

    val result = fetcher.fetchBidToken()
    if (result.isSuccess) {
        callback.onComplete(result.getOrThrow())
    } else {
        // A failure with no message falls back to "Unknown error".
        val error = result.exceptionOrNull()
        callback.onComplete(
            TokenErrorPayload.buildTokenError(error?.message ?: "Unknown error"),
        )
    }
}
