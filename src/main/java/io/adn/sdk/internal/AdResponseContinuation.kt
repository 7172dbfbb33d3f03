package io.adn.sdk.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.json.JSONObject

internal class AdResponseContinuation(
    val stash: BidTokenRepository,
    continuation: ContinuationImpl?,
) : ContinuationImpl(continuation) {
    /**
     * Hold state that is kept across the suspension of fetchToken.
     */
    var t: Any? = null
    var json: JSONObject? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * Keeps the resumed value, then calls fetchToken again with this continuation so it can
     * restart from the saved label.
     */
    override fun invokeSuspend(o: Any?): Any? {
        result = o
        // The sign bit tells the callee that this continuation is being resumed.
        label = label or Int.MIN_VALUE
        return stash.fetchToken(0, 0, this)
    }
}
