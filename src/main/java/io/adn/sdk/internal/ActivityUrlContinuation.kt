/*
 * Holds the suspended state of ActivityHandler.handleUrl. Each resumption stores the result, marks
 * resumeState and calls handleUrl again with this continuation.
 */
package io.adn.sdk.internal

import android.app.Activity
import kotlin.Result
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** [ActivityHandler.handleUrl] coroutine continuation. */
internal class ActivityUrlContinuation(
    private val owner: ActivityHandler,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    internal var result: Any? = null

    @JvmField
    var resumeState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of resumeState. Because the next line passes null arguments, handleUrl
        // must take its resumption data from this object.
        this.resumeState = resumeState or Int.MIN_VALUE
        val outcome = owner.handleUrl(null as Activity?, null as String?, this)
        if (outcome === COROUTINE_SUSPENDED) {
            return outcome
        }
        return outcome
    }
}
