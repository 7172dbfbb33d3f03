/*
 * Feeds native ad events from the shared flow into a NativeAdEventCollector for owner; collecting
 * a shared flow does not return until cancelled.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.flow.MutableSharedFlow

internal class SharedFlowCollector(
    private val flow: MutableSharedFlow<NativeAdEvent>,
    private val owner: NativeAdImpl,
) {
    @JvmName("run")
    suspend fun run() {
        val collector = NativeAdEventCollector(owner)
        flow.collect(collector)
    }
}
