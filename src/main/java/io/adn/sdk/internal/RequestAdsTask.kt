/*
 * Runs LoadUrlCoroutine for one request on the full-screen loader's IO dispatcher, suspending
 * until it completes.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.withContext

private class RequestAdsTask(
    val holder: AdRequestLoader,
    val request: AdPromotedApp,
) {
    suspend fun execute() {
        val fullScreenLoader = holder.fullScreenLoader
        withContext(fullScreenLoader.ioDispatcher) {
            LoadUrlCoroutine(request, fullScreenLoader).execute()
        }
    }
}
