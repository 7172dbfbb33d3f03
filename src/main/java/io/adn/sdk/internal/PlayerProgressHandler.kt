/*
 * Forwards each progress update to the ad player, if there is one, and stores it in the Video
 * asset of the UI state.
 */
package io.adn.sdk.internal

internal class PlayerProgressHandler(private val receiver: VideoSceneFacade) : Function1<PlaybackProgress, Unit> {
    override fun invoke(data: PlaybackProgress) {
        receiver.adPlayer?.onProgress(data)
        val stateFlow = receiver.mutableUiState
        var previous: FullscreenAdSceneUiState
        var current: FullscreenAdSceneUiState
        // The compare-and-set retry keeps concurrent state changes from being lost. The asset must
        // be a Video, or the cast throws.
        do {
            previous = stateFlow.value
            val currentState = previous
            current = currentState.copy(
                asset = (currentState.asset as Video).copy(
                    playbackProgress = data
                )
            )
        } while (!stateFlow.compareAndSet(previous, current))
    }
}
