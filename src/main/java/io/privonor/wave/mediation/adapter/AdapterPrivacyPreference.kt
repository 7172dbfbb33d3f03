package io.privonor.wave.mediation.adapter

/**
 * Each flag is null when no preference was given, as opposed to an explicit false.
 */
data class AdapterPrivacyPreference(
    val doNotSell: Boolean? = null,
    val coppa: Boolean? = null,
    val hasUserConsent: Boolean? = null
)
