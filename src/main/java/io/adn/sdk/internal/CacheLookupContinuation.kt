/*
 * Carries a state flag, the resumed value, a cache map and a key across a suspension of
 * resolveCached; resume stores the value, sets the sign bit of state and re-enters resolveCached.
 */
package io.adn.sdk.internal

import java.util.concurrent.ConcurrentHashMap

internal class CacheLookupContinuation(private val owner: BidFetchRunner) {
    private var state: Int = 0
    private var result: Any? = null
    private var cache: ConcurrentHashMap<String, String>? = null
    private var key: String? = null
    suspend fun resume(value: Any?): Any? {
        result = value
        state = state or Int.MIN_VALUE
        return owner.resolveCached(null, null, this)
    }
}
