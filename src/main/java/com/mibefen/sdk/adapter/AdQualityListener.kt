package com.mibefen.sdk.adapter

/** A mediation's listener for the ads it asks the SDK to verify. */
fun interface AdQualityListener {
    /** The ad wasn't verified when the mediation asked, for this reason. */
    fun onAdNotVerified(adObject: Any, reason: DirectMediationAdNotVerifyReason)
}
