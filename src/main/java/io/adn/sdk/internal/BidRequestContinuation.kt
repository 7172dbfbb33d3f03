/*
 * Holds a state flag and the resumed value so processBidRequest can continue after suspending;
 * resume sets the sign bit of state and re-enters it.
 */
package io.adn.sdk.internal

internal class BidRequestContinuation(private val owner: FetchBidResponseUseCase) {
    private var state: Int = 0
    private var result: Any? = null
    suspend fun resume(value: Any?): Any? {
        result = value
        state = state or Int.MIN_VALUE
        return owner.processBidRequest(null, this)
    }
}
