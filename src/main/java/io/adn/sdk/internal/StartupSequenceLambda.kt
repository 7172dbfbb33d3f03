package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope

/**
 * Executes SDK startup steps in order.
 *
 * 1. [SdkInitializer.initialize]. Prepare core SDK resources.
 * 2. Fetch and load the playable tracking script once SDK initialization is complete.
 */
internal class StartupSequenceLambda(
    private val controller: SdkInitializer,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        controller.initialize()
        // Runs only after initialize returns, since the script use case is read from the
        // initialized controller; the coroutineScope argument is unused.
        controller.initializePlayableTrackingScriptUseCase.fetchAndLoadScript()
    }
}
