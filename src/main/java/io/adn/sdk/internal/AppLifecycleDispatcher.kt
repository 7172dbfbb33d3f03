/*
 * Registers the session lifecycle observer with the process lifecycle on the main thread, and
 * returns any failure as a Result instead of throwing it.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppLifecycleDispatcher(
    private val appLifecycleObserver: SessionLifecycleObserver,
) {
    suspend fun notifyLifecycleOnMain(): Result<Unit> {
        return runCatching {
            withContext(Dispatchers.Main) { ProcessLifecycleRegistration(appLifecycleObserver).register().getOrThrow() }
            Unit
        }
    }
}
