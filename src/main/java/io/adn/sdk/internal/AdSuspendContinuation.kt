package io.adn.sdk.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class AdSuspendContinuation(
    val adnFourthBidder: ActivityHandler,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    /**
     * Holds state that is kept across the suspension of load.
     */
    var controller: ActivityHandler? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * Keeps the resumed value, then calls load again with this continuation so it can restart from
     * the saved label.
     */
    override fun invokeSuspend(o: Any?): Any? {
        result = o
        // The sign bit tells the callee that this continuation is being resumed.
        label = label or Int.MIN_VALUE
        return ActivityHandler.load(adnFourthBidder, null, this)
    }
}
