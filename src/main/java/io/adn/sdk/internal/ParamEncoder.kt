package io.adn.sdk.internal

/** Encodes a value for a tracker URL's query ([urlEncode]). */
internal object ParamEncoder {
    /**
     * Delegates entirely to urlEncode; no extra escaping is applied here.
     */
    fun encode(value: String): String = urlEncode(value)
}
