/*
 * Starts a coroutine that forwards the five playback callbacks to the handler's
 * collectPlayerStateLambda, so callers can begin collecting player state without suspending
 * themselves.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchLambda(
    private val scope: CoroutineScope,
    private val request: ActivityHandler,
    private val onStart: () -> Unit,
    private val onFinish: () -> Unit,
    private val onSuccess: (AdnError, AdnInterstitialAd, Long) -> Unit,
    private val onError: (AdnVastEvent) -> Unit,
    private val onComplete: (AdnInterstitialAd, Long) -> Unit,
) {
    fun start() {
        // Each start call launches a separate collector; the Job is not kept, so only cancelling
        // scope stops it.
        scope.launch {
            request.collectPlayerStateLambda(
                onStart = onStart,
                onFinish = onFinish,
                onSuccess = onSuccess,
                onError = onError,
                onComplete = onComplete,
            )
        }
    }
}
