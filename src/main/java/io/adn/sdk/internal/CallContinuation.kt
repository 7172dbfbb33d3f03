/*
 * Keeps the suspended state of BidFetchRunner.resolveSource; on resumption, invokeSuspend records
 * the outcome, flags the state and re-enters resolveSource with itself.
 */
package io.adn.sdk.internal

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** [BidFetchRunner.resolveSource] coroutine continuation. */
internal class CallContinuation(
    private val owner: BidFetchRunner,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    internal var result: Any? = null

    @JvmField
    var resumeState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit and keeps the lower bits, so 2 becomes
        // -2147483646.
        this.resumeState = resumeState or Int.MIN_VALUE
        return owner.resolveSource(null, null, this)
    }
}
