/*
 * Failure passed to bid-info listeners, with an optional numeric code, plus singleton failures for
 * timeouts and unavailable adapters.
 */
package io.privonor.wave.mediation.adapter

open class AdapterBidInfoFailureException(message: String, cause: Throwable? = null, val code: Int? = null) :
    Exception(message, cause) {

    data object Timeout : AdapterBidInfoFailureException("WaveTimeout")

    data object AdapterNotAvailable : AdapterBidInfoFailureException("AdapterNotAvailable")
}
