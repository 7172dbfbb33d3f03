/*
 * Exceptions for adapter initialization failures, with an optional numeric code, plus fixed
 * timeout, not-implemented and invalid-config cases.
 */
package io.privonor.wave.mediation.adapter.init

open class AdapterInitializationException internal constructor(
    message: String,
    cause: Throwable? = null,
    val code: Int? = null,
) : Exception(message, cause) {
    /**
     * Single shared instances with fixed messages and no cause or code.
     */
    data object Timeout : AdapterInitializationException("WaveTimeout")
    data object NotImplemented : AdapterInitializationException("AdapterNotImplemented")
    class InvalidConfig(message: String) : AdapterInitializationException(message)
}
