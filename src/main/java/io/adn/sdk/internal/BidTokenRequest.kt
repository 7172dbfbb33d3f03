/*
 * Gets a bid token for one placement on an IO coroutine, but first waits for SDK initialization to
 * finish. invoke only launches the work. The token, or an error built by buildTokenError, goes to
 * callback.onComplete from the background thread.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnBidTokenCallback
import io.adn.sdk.publisher.AdnInitializationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class BidTokenRequest(
    private val placement: AdnAdPlacement,
    private val callback: AdnBidTokenCallback,
    private val initState: AdnInitState
){
    private val initStartTime = System.currentTimeMillis()
    private val scope = CoroutineScope(Dispatchers.IO)

    operator fun invoke() {
        scope.launch { requestBidToken() }
    }

private suspend fun requestBidToken() {
    // Suspends until the status flow emits Success or Failure and skips any other status; if
    // neither arrives, the coroutine keeps waiting.
    val status = initState.statusFlow.first {
        it == AdnInitializationStatus.Success || it == AdnInitializationStatus.Failure
    }
    if (status != AdnInitializationStatus.Success) {
        callback.onComplete(buildTokenError("SdkInitError"))
        return
    }

    // The module is needed only after a successful init. The controller gets the placement before
    // the fetcher receives it as diagnostic reporter.
    requireSdkModule()
    val module = ControllerHolder.sdkModule
    val adPlacementController = module.analyticsModule.createPlacementController()
    adPlacementController.setPlacement(placement)

    val fetcher = BidTokenFetcher(
        adPlacement = placement,
        syncPrivacyInfoUseCase = module.useCaseModule.createRepository(),
        bidTokenRepository = module.repositoryModule.bidTokenRepository.value,
        diagnosticReporter = adPlacementController,
    )

    val result = fetcher()
    if (result.isSuccess) {
        callback.onComplete(result.getOrThrow())
    } else {
        // A failure without a message gives "Unknown error".
        val error = result.exceptionOrNull()
        callback.onComplete(
            buildTokenError(error?.message ?: "Unknown error"),
        )
    }
}
}
