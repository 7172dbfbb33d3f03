/*
 * Collects the ActivityHandler's player state flow and passes each emission to an E built from the
 * five stored callbacks.
 */
package io.adn.sdk.internal

internal class CollectPlayerStateLambda(
    val viewModel: ActivityHandler,
    val action: () -> Unit,
    val secondAction: () -> Unit,
    val threeArgHandler: (Any?, Any?, Any?) -> Unit,
    val oneArgHandler: (Any?) -> Unit,
    val twoArgHandler: (Any?, Any?) -> Unit
) {
    /**
     * Suspends for as long as the collection runs.
     */
    suspend fun collectPlayerState() {
        viewModel.playerState.collect(
            E(
                action,
                secondAction,
                threeArgHandler,
                oneArgHandler,
                twoArgHandler
            )
        )
    }
}
