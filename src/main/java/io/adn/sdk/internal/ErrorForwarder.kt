/*
 * Wraps each error message it receives in an asset-rendering AdException and reports it to the
 * scene controller.
 */
package io.adn.sdk.internal

internal class ErrorForwarder(
    private val receiver: VideoSceneFacade,
) : (String) -> Unit {
    override fun invoke(error: String) {
        receiver.sceneController.onError(
            AdException(ErrorCode.AssetRenderingError, error)
        )
    }
}
