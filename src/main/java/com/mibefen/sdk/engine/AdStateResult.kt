package com.mibefen.sdk.engine

/** What the SDK knows of an ad: not analyzed yet, verified, blocked or reported. */
enum class AdStateResult {
    /**
     * Declaration order fixes the ordinals; UNKNOWN is ordinal 0.
     */
    UNKNOWN,
    VERIFIED,
    BLOCKED,
    REPORTED
}
