/*
 * Load failures an adapter reports, each with an optional cause and numeric code; subclasses cover
 * invalid config, timeout and an unexpected config type.
 */
package io.privonor.wave.mediation

open class AdapterAdLoadFailureException(
    override val message: String,
    override val cause: Throwable? = null,
    val code: Int? = null
) : Exception(message, cause) {
    class InvalidConfig(message: String) :
        AdapterAdLoadFailureException(message)

    data object Timeout : AdapterAdLoadFailureException("WaveTimeout")

    data object InvalidAdapter : AdapterAdLoadFailureException("Invalid load config type was received in adapter")
}
