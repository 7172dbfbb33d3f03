/*
 * Sends each Tickable on the shared flow to a FullscreenEventCollector for the session; run
 * suspends until cancelled.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.flow.MutableSharedFlow

internal class SceneFlowCollectJob(
    private val flow: MutableSharedFlow<Tickable>,
    private val controller: FullscreenAdSession,
) {
    suspend fun run() {
        flow.collect(FullscreenEventCollector(controller))
    }
}
