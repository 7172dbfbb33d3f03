/*
 * Show failures an adapter reports, with an optional cause and code; AdNotAvailable supplies a
 * default message.
 */
package io.privonor.wave.mediation

open class AdapterAdShowFailureException(
    override val message: String,
    override val cause: Throwable? = null,
    val code: Int? = null
) : Exception(message, cause) {
    class AdNotAvailable(message: String = "AdNotAvailable") :
        AdapterAdShowFailureException(message)
}
