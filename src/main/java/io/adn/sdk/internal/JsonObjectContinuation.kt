/*
 * Suspended state for BidTokenRepository.addAdvertisingIds, holding a JSONObject slot the method
 * can keep across suspension and re-entering addAdvertisingIds with itself when resumed.
 */
package io.adn.sdk.internal

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.json.JSONObject

/** [BidTokenRepository.addAdvertisingIds] coroutine continuation. */
internal class JsonObjectContinuation(
    private val owner: BidTokenRepository,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    internal var json: JSONObject? = null

    @JvmField
    internal var result: Any? = null

    @JvmField
    var resumeState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.resumeState = resumeState or Int.MIN_VALUE
        // The data argument is null, so on re-entry any JSON being built is available only through
        // the json field.
        return owner.addAdvertisingIds(null, this)
    }
}
