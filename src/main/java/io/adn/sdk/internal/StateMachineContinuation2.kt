/*
 * Continuation for a suspended ConfigRepository.fetchInitConfig call. owner, state, key and label
 * keep what the call needs to resume. invokeSuspend stores the result, sets label's top bit and
 * calls fetchInitConfig again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.adn.sdk.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateMachineContinuation2(
    private val host: ConfigRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var owner: ConfigRepository? = null
    var state: AdnApiClient? = null
    var key: String? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Re-enters the host's state machine with this continuation.
        return (host::fetchInitConfig as (Continuation<Any?>) -> Any?)(this)
    }
}
