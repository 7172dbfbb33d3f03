package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * key maps a request to the map key in flowsByKey.
 */
internal class SharedFlowRegistry(private val scope: CoroutineScope, private val key:(BidRequest) -> String){
    private val eventFlow = MutableSharedFlow<BidRequest>()
    private val events = eventFlow
    private val flowsByKey = mutableMapOf<String, EventFlow>()
}
