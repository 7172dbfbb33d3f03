package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds a Long in a StateFlow and owns a scope bound to the main dispatcher, so any work started
 * in that scope runs on the UI thread.
 */
class MainScopeStateHolder(initialValue: Long) {
    private var job: Job? = null
    private val delayMillis: Long = 1000
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    private val mutableStateFlow = MutableStateFlow<Long>(initialValue)

    /**
     * Callers get the read-only view; only this holder can change the value.
     */
    fun getStateFlow(): StateFlow<Long> = mutableStateFlow
}
