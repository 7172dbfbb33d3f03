package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * key maps a request to the map key in flowsByKey.
 */
internal class SharedFlowRegistry<K, T>(private val scope: CoroutineScope, private val key:(T) -> K){
    val eventFlow = MutableSharedFlow<T>()
    val events = eventFlow
    private val flowsByKey = mutableMapOf<K, MutableSharedFlow<T>>()

    /** Emits the value to the collectors of [events], from the registry's scope. */
    fun emit(value: T) {
        scope.launch { eventFlow.emit(value) }
    }
}
