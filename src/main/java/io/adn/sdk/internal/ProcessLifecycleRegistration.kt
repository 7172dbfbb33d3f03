/*
 * Adds the session observer to the process lifecycle, and runCatching turns any thrown exception
 * into a failed Result.
 */
package io.adn.sdk.internal

import androidx.lifecycle.ProcessLifecycleOwner

internal class ProcessLifecycleRegistration(
    private val observer: SessionLifecycleObserver
) {
    fun register() = runCatching {
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }
}
