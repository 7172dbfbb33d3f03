/*
 * Wraps a suspending block in calls on the controller. It calls showAd before the block runs, then
 * requestAdWithCallback on success, or requestAd with the error mapped by ErrorMapper on failure.
 * The block's result is returned unchanged.
 */
package io.adn.sdk.internal

internal object AsyncRunner {

    suspend fun <T> executeWithErrorHandling(
        request: AdRequestState,
        controller: AdPlacementController,
        block: suspend () -> Result<T>
    ): Result<T> {
        controller.showAd(request) {}
        val result = block()
        result.fold(
            onSuccess = {
                controller.requestAdWithCallback(request) {}
            },
            onFailure = { throwable ->
                val exception = ErrorMapper.toAdnException(throwable)
                controller.requestAd(request, exception)
            }
        )
        return result
    }
}
