@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.adn.sdk.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation holding suspend state for TrackAttributionUseCase.invoke; label tracks the resume
 * point.
 */
internal class TrackAttributionContinuation(
    val owner: TrackAttributionUseCase,
    continuation: ContinuationImpl?
) : ContinuationImpl(continuation) {
    var parent: TrackAttributionUseCase? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks the call as a resumption
        this.label = this.label or Int.MIN_VALUE
        return (owner::invoke as (Continuation<Any?>) -> Any?)(this)
    }
}
