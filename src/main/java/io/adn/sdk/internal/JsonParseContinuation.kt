/*
 * Keeps a state flag, the resumed value and a JSON object so addAppSetIds can continue after it
 * suspends.
 */
package io.adn.sdk.internal

import org.json.JSONObject

internal class JsonParseContinuation(private val owner: BidTokenRepository) {
    private var state: Int = 0
    private var result: Any? = null
    private var json: JSONObject? = null

    suspend fun resume(value: Any?): Any? {
        result = value
        state = state or Int.MIN_VALUE
        return owner.addAppSetIds(null, this)
    }
}
