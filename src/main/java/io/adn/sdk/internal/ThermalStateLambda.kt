/*
 * Runs a builder block on a diagnostic event, applies the tracker's cache, adds a thermal_state
 * extra for two event kinds, then calls onComplete.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope

internal class ThermalStateLambda(
    val scope: CoroutineScope, val block: DiagnosticEventBuilder.() -> Unit, val event: DiagnosticEventBuilder,
    val tracker: DiagnosticEventTracker,
    val onComplete: () -> Unit,
) {
    fun invokeSuspend() {
        try {
            block(event)

            event.applyCache(tracker.cache)

            // Only these two event types get the device thermal state, and a null reading adds no
            // extra.
            if (event is AdLoadingState || event is SceneShowMessage) {
                tracker.deviceMetricsRepository.thermalState()?.let { thermalState: Number ->
                    event.extras["thermal_state"] = thermalState.toInt()
                }
            }

            // Skipped when any earlier step throws, because the catch below swallows the failure.
            onComplete()
        } catch (throwable: Throwable) {
            // A failure while building the event is ignored.
        }
    }
}
