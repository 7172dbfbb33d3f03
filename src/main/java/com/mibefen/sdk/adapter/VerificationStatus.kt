package com.mibefen.sdk.adapter

/** Whether a mediation should wait for the SDK's diagnosis before it shows an ad. */
enum class VerificationStatus {
    /**
     * Declaration order fixes each constant's ordinal; DO_NOT_WAIT is ordinal 0.
     */
    DO_NOT_WAIT,
    WAIT_FOR_DIAGNOSING
}
