package com.mibefen.sdk.adapter

/** Why an ad that a mediation handed in wasn't verified. */
enum class DirectMediationAdNotVerifyReason {
    /**
     * The default when SdkManager gives no reason: the ad is checked on display.
     */
    AD_VALIDATED_ON_DISPLAY,
    NOT_ANALYZED_SDK_NOT_INITIALIZED,
    NOT_ANALYZED_INITIALIZATION_IN_PROGRESS,
    NOT_ANALYZED_POLICY_UNAVAILABLE
}
