/*
 * Holds consent signals; toString prints a null string as empty text, so a null gppString gives
 * "GPP: ".
 */
package io.adn.sdk.internal

internal data class ConsentData(
    val purposeConsents: String? = null,
    val gppString: String? = null,
    val consent: Boolean = false,
    val doNotSell: Boolean = false,
) {
    override fun toString(): String {
        return "Purpose Consents: ${purposeConsents ?: ""}, GPP: ${gppString ?: ""}, Consent: $consent, DoNotSell: $doNotSell"
    }
}
