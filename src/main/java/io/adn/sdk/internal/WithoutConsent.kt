package io.adn.sdk.internal

/** Init config request without consent: no device fields or identifiers. */
internal data class WithoutConsent(
    val appBundleId: String,
    val appVersion: String,
    val gdprConsent: Boolean,
    val doNotSell: Boolean,
) : Token
