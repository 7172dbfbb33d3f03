package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Holds at most one job and runs on the main dispatcher.
 */
internal class JobRunner<T>(private val callback: (T) -> Unit) {
    private var job: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)
}
