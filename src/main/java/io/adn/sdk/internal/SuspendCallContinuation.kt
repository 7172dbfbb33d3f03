@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation for the suspending loadWithMode call; the sign bit of label marks a resumed call.
class SuspendCallContinuation(
    val outer: BidFetchRunner,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    /**
     * Stores the resumed value and marks the call as resumed before calling loadWithMode again
     * with this continuation.
     */
    override fun invokeSuspend(param: Result<Any?>): Any? {
        // Setting the sign bit tells loadWithMode that this is a resumption and not a fresh call.
        result = param; label = label or 0x80000000.toInt()
        return (outer).loadWithMode(null, null, null, false, this)
    }
}
