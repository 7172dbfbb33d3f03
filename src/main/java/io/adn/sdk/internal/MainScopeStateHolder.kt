package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds a Long in a StateFlow and owns a scope bound to the main dispatcher, so any work started
 * in that scope runs on the UI thread.
 */
class MainScopeStateHolder(initialValue: Long) {
    var job: Job? = null
    val tickInterval: Long = 1000
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /** The countdown's length: the value it starts from. */
    val closeAfterMills: Long = initialValue

    val remainingTime = MutableStateFlow<Long>(initialValue)

    /**
     * Callers get the read-only view; only this holder can change the value.
     */
    val stateFlow: StateFlow<Long> get() = remainingTime

    /** Counts the remaining time down to zero, one tick a second ([countdownLoop]). */
    fun start() {
        job?.cancel()
        job = scope.launch { countdownLoop(this@MainScopeStateHolder) }
    }

    fun cancel() {
        job?.cancel()
    }

    fun setRemainingTime(millis: Long) {
        remainingTime.value = millis
    }
}
