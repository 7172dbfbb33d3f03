/*
 * Suspending lambda object that emits its stored Result into the client's resultFlow when invoked.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope

class ResultEmitLambda(
    private val client: AdWebViewClient,
    private val value: Result<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        client.resultFlow.emit(value)
    }
}
