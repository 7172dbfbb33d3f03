/*
 * A continuation for owner.pingUrl: on resume it stores the result, sets the sign bit of state,
 * and re-enters pingUrl with itself to continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ReceiverResumeContinuation(
    private val owner: AdnApiClient,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return owner.pingUrl(null, this)
    }
}
