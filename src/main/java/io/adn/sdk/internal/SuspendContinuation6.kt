/*
 * Resumption state for a suspended NetworkStatusMonitor.getNetworkTypeName call: invokeSuspend
 * stores the result and calls the function again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [NetworkStatusMonitor.getNetworkTypeName]. */
internal class SuspendContinuation6(private val owner: NetworkStatusMonitor, c: Continuation<Any?>?) :
    ContinuationImpl(c) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        // Setting the sign bit marks this as a resumption rather than a fresh call.
        this.label = label or Int.MIN_VALUE
        return owner.getNetworkTypeName(this)
    }
}
