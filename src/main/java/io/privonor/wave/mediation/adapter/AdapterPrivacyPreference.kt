/*
 * Privacy flags handed to adapters; each field stays null unless given.
 */
package io.privonor.wave.mediation.adapter

data class AdapterPrivacyPreference(
    val isAgeRestrictedUser: Boolean? = null,
    val doNotSell: Boolean? = null,
    val uspString: String? = null
)
